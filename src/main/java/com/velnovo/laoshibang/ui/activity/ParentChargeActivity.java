/*
 * Shows a QR code for a payment and polls the order's status until the server reports it paid. The
 * code comes from the intent extra "CODE" and the order number from "ORDER"; if either is empty, a
 * toast is shown and the screen closes with RESULT_CANCELED. Polling starts 10 s after the code
 * image is shown. It repeats every 3 s through onPostRequest while isChecking is true, stops in
 * onStop and resumes 3 s after onRestart. A response with isBalancePay set ends the screen with
 * RESULT_OK.
 */
package com.velnovo.laoshibang.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;
import com.velnovo.laoshibang.datastructure.Order;
import com.velnovo.laoshibang.net.NetCenter;
import com.velnovo.laoshibang.net.ResponseHandler;
import com.velnovo.laoshibang.net.parser.OrderParser;
import com.velnovo.laoshibang.util.AlertUtil;
import com.velnovo.laoshibang.util.QRCodeUtil;
import com.mj.ahttp.RequestParameter;

/**
 * 前台扫码充值界面
 *
 */
public class ParentChargeActivity extends BaseActivity {
    ImageView codeIv;
    int qrW;
    /**
     * Holds the status request, built in onCreate from the order number; it stays null when that
     * number is empty.
     */
    RequestParameter rp = null;
    /**
     * Gates rescheduling: only onPostRequest reads it, so clearing it ends the loop after the
     * request currently in flight.
     */
    boolean isChecking = true;

    @Override
    protected PageInfo trackPage() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_charge);
        setMenuTitle(getString(R.string.pay_parent_btn_tv));
        setMenuLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        codeIv = (ImageView) findViewById(R.id.iv_code);
        String orderNum = getIntent().getStringExtra("ORDER");
        if (TextUtils.isEmpty(orderNum)) {
            AlertUtil.showToast(this, "生成二维码失败");
            setResult(RESULT_CANCELED);
            finish();
        } else {
            rp = RequestParameter.build("http://api.tutorapp.example/payment/" + orderNum);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        int width = displaySize.x;
        int height = displaySize.y;
        // The code is a square 7/8 of the shorter screen side: on a 1080x1920 display, 1080 * 7 /
        // 8 = 945 px.
        qrW = (width < height ? width : height) * 7 / 8;
        codeIv.getLayoutParams().width = qrW;
        codeIv.getLayoutParams().height = qrW;

        // onResume runs on each return to the foreground, so each time the bitmap is generated
        // again and another check is posted 10 s after it is shown.
        loadCode(getIntent().getStringExtra("CODE"));
    }

    private void loadCode(final String code) {
        if (TextUtils.isEmpty(code)) {
            AlertUtil.showToast(this, "生成二维码失败");
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // Encodes the QR bitmap off the main thread. The image is then set on mHandler's
            // thread, and the first status check is scheduled from there too.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = QRCodeUtil.createImage(code, qrW, qrW);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            codeIv.setImageBitmap(bitmap);
                            mHandler.postDelayed(checkRun, 10000);
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isChecking = true;
        mHandler.postDelayed(checkRun, 3000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isChecking = false;
        // removeCallbacks only drops checks that are still queued. A request already sent still
        // reaches onPostRequest, which sees isChecking false and schedules nothing more.
        mHandler.removeCallbacks(checkRun);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private Runnable checkRun = new Runnable() {
        @Override
        public void run() {
            NetCenter.Instance(ParentChargeActivity.this).get(rp, new ResponseHandler<Order>(ParentChargeActivity.this) {
                @Override
                public Order parser(String s) throws Exception {
                    return new OrderParser().parse(s);
                }

                @Override
                public void onSuccess(RequestParameter requestParameter, Order response) {
                    // Any other response leaves the screen open and polling continues.
                    if (response.isBalancePay()) {
                        setResult(RESULT_OK);
                        finish();
                        // Cleared so that onPostRequest for this same request does not schedule
                        // another check.
                        isChecking = false;
                    }
                }

                @Override
                public void failureWithoutSystemException(RequestParameter requestParameter, Exception e) {
                }

                @Override
                public void onPostRequest(RequestParameter requestParameter) {
                    if (isChecking) {
                        mHandler.postDelayed(checkRun, 3000);
                    }
                }
            });
        }
    };
}
