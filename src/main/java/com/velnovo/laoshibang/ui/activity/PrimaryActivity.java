/*
 * Home screen: it lists the entries of R.array.primary_entries, and tapping entry n starts the
 * activity at SCREENS[n].
 */
package com.velnovo.laoshibang.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;

/**
 * 首页：打开各个功能页面
 */
public class PrimaryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	// In the order of R.array.primary_entries
	private static final Class<?>[] SCREENS = { TeacherSearchActivity.class, PackageOrderActivity.class,
			PackageActivity.class, BalanceActivity.class, AnswersPriceActivity.class, PayOrderActivity.class,
			AboutActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primary);
		setMenuTitle(getString(R.string.app_name));
		setMenuLeftImageResource(-1);

		ListView entries = (ListView) findViewById(R.id.lv_entries);
		entries.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.primary_entries)));
		entries.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes SCREENS directly, so the array resource and SCREENS must have the
		// same length and order; an extra entry in the resource throws
		// ArrayIndexOutOfBoundsException, and a reordered one opens the wrong screen.
		startActivity(new Intent(this, SCREENS[position]));
	}

	@Override
	protected PageInfo trackPage() {
		return null;
	}
}
