/*
 * Screen showing a title, the app name with the version from UpdateManager, and a link that opens
 * the usage agreement screen. The left menu button closes the screen.
 */
package com.velnovo.laoshibang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;
import com.velnovo.laoshibang.util.UpdateManager;

public class AboutActivity extends BaseActivity implements View.OnClickListener {


	private Context context;

	private TextView title_tv;
	private TextView version_name_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the click handler can build its Intent with this activity as the context.
		context = this;
		setContentView(R.layout.activity_about);

		initView();
	}

	@Override
	protected PageInfo trackPage() {
		// Gives the tracking base class no page info for this screen.
		return null;
	}

	private void initView() {
		title_tv = (TextView) findViewById(R.id.title);
		version_name_tv = (TextView) findViewById(R.id.version_name_tv);
		
		title_tv.setText(getResources().getString(R.string.self_about));
		// The version text is built once at creation from UpdateManager.getVersionName.
		version_name_tv.setText("老师来帮忙" + " " + UpdateManager.getVersionName(context) + " 版");

		findViewById(R.id.menu_left).setOnClickListener(this);
		findViewById(R.id.use_agreement_tv).setOnClickListener(this);

	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.use_agreement_tv:
			
			Intent i = new Intent(context, UseArgeementActivity.class);
			startActivity(i);

			break;
		case R.id.menu_left:
			finish();
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
