/*
 * Collects a username, phone number and wx value from three text fields, writes them into the
 * shared UserManager singleton, saves it, and then sends them with UserInfoApi.updateInfo. The API
 * callback only builds a Message and posts it to the handler, so the dialog, toast and finish()
 * calls run on the handler's thread. On success a dialog is shown and the screen closes once it is
 * answered. On failure the error is toasted and the screen closes at once. The title bar's "next"
 * view is relabelled as logout, but here it only closes the screen.
 */
package com.my.banana.ui.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.my.banana.R;
import com.my.banana.base.ui.BaseActivity;
import com.my.banana.bl.bizinterface.UserInfoApi;
import com.my.banana.bl.db.UserManager;
import com.my.banana.common.dialog.DialogHelper;

public class  UserInoComppleteActivity extends BaseActivity implements View.OnClickListener {

    private EditText usernameEdit;
    private EditText phoneEdit;
    private EditText wxEdit;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 carries the success payload, and the screen closes once its dialog is
            // answered; 1 carries an error string for the toast, and finish() below closes it.
            switch (msg.what) {
                case 0:
                    DialogHelper.with(UserInoComppleteActivity.this).showDialog("", (dialog, which) -> finish());
                    return;
                case 1:
                    String error = (String) msg.obj;
                    Toast.makeText(UserInoComppleteActivity.this, error, Toast.LENGTH_SHORT).show();

                    break;
            }
            // Any what value other than 0 or 1 also lands here and closes the screen. Case 0
            // returns before this line.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Sets the layout and routes both the confirm button and the relabelled title-bar view to this
     * activity's onClick.
     */
    void initViews() {
        setContentView(R.layout.activity_complete_userinfo);
        findViewById(R.id.confirm).setOnClickListener(this);
        TextView title = findViewById(R.id.title);
        title.setText(R.string.other_user_info);

        TextView next = findViewById(R.id.next);
        next.setVisibility(View.VISIBLE);
        next.setText(R.string.logout);
        next.setOnClickListener(this);

        usernameEdit = findViewById(R.id.username);
        phoneEdit = findViewById(R.id.phonenm);
        wxEdit = findViewById(R.id.wx);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // The typed values are stored in UserManager and saved before the network call.
                // Nothing in either callback rolls them back, so a failed update still leaves them
                // in the local copy.
                UserManager.getInstance().username = usernameEdit.getText().toString();
                UserManager.getInstance().phone = phoneEdit.getText().toString();
                UserManager.getInstance().wx = wxEdit.getText().toString();
                UserManager.getInstance().save();
                // updateInfo takes only a callback and no field values.
                UserInfoApi api = new UserInfoApi(this);
                api.updateInfo(new UserInfoApi.Callback() {
                    @Override
                    public void onSuccess(String obj) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = obj;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String error) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = error;
                        handler.sendMessage(msg);
                    }
                });

                break;
            // The view was relabelled as logout in initViews, but tapping it only finishes this
            // screen.
            case R.id.next:
                finish();
                break;
        }
    }

}
