/*
 * Builds a feedback form in code, with a title, a text field and a submit button stacked
 * vertically. Submitting posts the category and the typed text to the backend's feedback command
 * through ApiClient. On success the msg field of the answer is toasted and the screen closes; on
 * failure the error is toasted and the form stays open so the user can try again.
 */
package com.my.banana.ui.usercenter;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.banana.base.ui.BaseActivity;
import com.my.banana.bl.bizinterface.ApiClient;
import com.my.banana.base.callback.CommandCallback;
import com.my.utils.strings.StringUtil;

/** The feedback form; "key2" is its category. */
public class FeedBackActivity2 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // category is null when the intent carries no key2 extra; the title then falls back to the
        // default text, and the null is passed to ApiClient.json as it is.
        String category = getIntent().getStringExtra("key2");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(category != null ? category : "意见反馈");
        EditText content = new EditText(this);
        content.setHint("请描述您的问题");
        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(v -> {
            // Only an empty field is refused; a field holding nothing but spaces passes this
            // check.
            if (StringUtil.isEmpty(content.getText())) {
                toast("请描述您的问题");
                return;
            }
            ApiClient.post(this, "feedback", ApiClient.json("category", category, "content",
                    content.getText().toString()), new CommandCallback() {
                @Override
                public void onSuccess(String result) {
                    toast(ApiClient.field(result, "msg"));
                    finish();
                }

                @Override
                public void onFailed(String error) {
                    toast(error);
                }
            });
        });
        root.addView(title);
        root.addView(content);
        root.addView(submit);
        setContentView(root);
    }
}
