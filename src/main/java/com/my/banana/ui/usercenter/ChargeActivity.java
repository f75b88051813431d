// Billing stand-in screen: the app's payment service is not part of this build, so every payment
// answers unpaid and nothing is granted.
package com.my.banana.ui.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import com.my.banana.base.ui.BaseActivity;

public class ChargeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText("开通VIP：支付服务暂不可用，未完成支付。");
        setContentView(text);
    }
}
