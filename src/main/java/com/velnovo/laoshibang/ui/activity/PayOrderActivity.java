/*
 * Payment screen with three selectable rows, each marked by its own image; a click on a row shows
 * that row's mark and hides the other two. The back image closes the screen. The pay button reads
 * the displayed total and branches on the selected row index in surePay.
 */
package com.velnovo.laoshibang.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;

/**
 * 支付订单管理
 *
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private ImageView back;
	// 支付方式选择
	private RelativeLayout rl_weixin, rl_yinhangka, rl_zhifubao;
	private ImageView i_weixin, i_yinhangka, i_zhifubao;
	/**
	 * Index of the chosen row: 0 for rl_weixin, 1 for rl_zhifubao, 2 for rl_yinhangka. It starts
	 * at 1.
	 */
	private int isSelect = 1;
	// 总金额
	private TextView total_price_tv, total_pay_type;
	// 支付按钮
	private Button pay_btn;

	@Override
	protected PageInfo trackPage() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_order);
		initView();
	}

	/**
	 * Binds the title, back, pay button, the three payment rows, their marks and the total. The
	 * back button, the three payment rows and the pay button all send clicks to onClick.
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.menu_left);
		pay_btn = (Button) findViewById(R.id.pay_btn);
		rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
		rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
		rl_yinhangka = (RelativeLayout) findViewById(R.id.rl_yinhangka);
		i_weixin = (ImageView) findViewById(R.id.i_weixin);
		i_zhifubao = (ImageView) findViewById(R.id.i_zhifubao);
		i_yinhangka = (ImageView) findViewById(R.id.i_yinhangka);
		total_price_tv = (TextView) findViewById(R.id.total_price_tv);

		title.setText("支付订单");
		back.setOnClickListener(this);
		rl_weixin.setOnClickListener(this);
		rl_zhifubao.setOnClickListener(this);
		rl_yinhangka.setOnClickListener(this);
		pay_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == pay_btn) {
			surePay();
		} else {
			// Any clicked view that is neither back, pay_btn, rl_weixin nor rl_zhifubao maps to
			// index 2. Exactly one mark becomes visible.
			isSelect = v == rl_weixin ? 0 : v == rl_zhifubao ? 1 : 2;
			i_weixin.setVisibility(isSelect == 0 ? View.VISIBLE : View.INVISIBLE);
			i_zhifubao.setVisibility(isSelect == 1 ? View.VISIBLE : View.INVISIBLE);
			i_yinhangka.setVisibility(isSelect == 2 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * 确认支付
	 */
	private void surePay() {
		// Reads the total as the text currently shown in total_price_tv, not as a number.
		String totalPrice = total_price_tv.getText().toString();
		switch (isSelect) {
		case 0:

			break;
		case 1:

			break;
		case 2:

			break;

		default:
			break;
		}

	}
}
