/*
 * Shows a fixed list of six feedback categories under a transparent title bar and sends the user
 * on to the next screen. onCreate sets the layout and calls initViews, which binds every view
 * before initTypeList fills the list and attaches the adapter, so that order must hold. Tapping a
 * category opens FeedBackActivity2 with that category's title. The submit button opens the same
 * screen with no title, and the contact button picks one of three contact paths.
 */
package com.my.banana.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.my.banana.R;
import com.my.banana.base.ui.BaseActivity;
import com.my.banana.bl.bizinterface.model.TextBean;
import com.my.banana.bl.db.UserManager;
import com.my.banana.media.MediaHelper;
import com.my.banana.config.AppConfig;
import com.my.banana.ui.adapter.TypeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeedBackTypeActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout titleBar;
    ImageView backButton;
    TextView titleView,contactButton,submitButton;
    ListView optionList;


    /**
     * Backs the adapter and is read by index in the click listener, so each list position maps
     * straight onto an entry here; initTypeList only appends, so a second call would duplicate
     * every row.
     */
    List<TextBean> feedTypes = new ArrayList<>();
    TypeListAdapter adapter;
    /**
     * Must run after optionList is bound in initViews, since it calls setAdapter and
     * setOnItemClickListener on that field.
     */
    private void initTypeList()
    {
        feedTypes.add(new TextBean("重复扣款",null, 0,R.mipmap.ic_feed_type_1));
        feedTypes.add(new TextBean("支付成功会员未到账",null,1,R.mipmap.ic_feed_type_2));
        feedTypes.add(new TextBean("设备登录限制冲突",null,2,R.mipmap.ic_feed_type_3));
        feedTypes.add(new TextBean("购买了会员但功能无法使用",null,3,R.mipmap.ic_feed_type_4));
        feedTypes.add(new TextBean("发票开具问题",null,4,R.mipmap.ic_feed_type_5));
        feedTypes.add(new TextBean("其他问题",null,5,R.mipmap.ic_feed_type_6));
        adapter = new TypeListAdapter(this);
        adapter.setData(feedTypes);
        optionList.setAdapter(adapter);
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FeedBackTypeActivity.this,FeedBackActivity2.class);
                // Only the chosen category's title is passed on, under the extra key "key2"; its
                // icon and other fields stay behind.
                intent.putExtra("key2",feedTypes.get(position).title);
                startActivity(intent);
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_type);
        initViews();
    }

    protected void initViews()
    {
        titleBar = findViewById(R.id.include_title);
        titleView  = findViewById(R.id.m_title_tv);
        backButton = findViewById(R.id.m_back_iv);
        optionList = findViewById(R.id.m_option_lv);
        contactButton = findViewById(R.id.contact_tv);
        submitButton = findViewById(R.id.submit_tv);
        // inherited setup of the included title bar
        applyTitleBar(titleBar);
        // These run after the inherited title bar setup, so the transparent background and white
        // title text are applied on top of whatever it set.
        titleBar.setBackgroundResource(R.color.transparent);
        titleView.setTextColor(ContextCompat.getColor(this,R.color.white));
        initTypeList();
        contactButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_back_iv)
        {
            this.finish();
        }
        else if (v.getId() == R.id.contact_tv)
        {

            // Checked in order: the group screen when the app config enables it, otherwise the
            // WeChat service screen for a logged-in user, otherwise the generic contact helper.
            if (AppConfig.getInstance().isAddGroupEnabled())
            {
                startActivity(new Intent(this, AddGroupActivity.class));
            }
            else if (UserManager.getInstance().isLoggedIn())
            {
                startActivity(new Intent(this, WeChatServiceActivity.class));
            }
            else
            {
                MediaHelper.openContact(FeedBackTypeActivity.this);
            }
        }
        else if (v.getId() == R.id.submit_tv)
        {
            // Unlike a list tap, this intent carries no "key2" extra, so the next screen receives
            // no category title.
            Intent intent = new Intent(FeedBackTypeActivity.this,FeedBackActivity2.class);
            startActivity(intent);
        }

    }


}
