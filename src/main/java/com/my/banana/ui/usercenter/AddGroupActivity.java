/*
 * Fills the whole screen with one padded text view that shows the add_group string resource; there
 * is no layout file and no interaction.
 */
package com.my.banana.ui.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import com.my.banana.R;
import com.my.banana.base.ui.BaseActivity;

/** How to join the users' group. */
public class AddGroupActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText(R.string.add_group);
        setContentView(text);
    }
}
