/*
 * Shows the current user's QR image, reuses a JSON copy cached in SpUtil under "CreateQyQrCode"
 * plus the user id until its expire time passes, and otherwise fetches a new one with
 * ApiClient.post. The QR image view can be drawn into a bitmap and either saved to the gallery or
 * shared to WeChat through a Umeng ShareAction. Both actions first need the storage permission and
 * an unexpired qrCodeBean. The capture runs on ThreadPool, and share building and loading
 * dismissal go back through runOnMainThread. A contact entry is shown when the AppConfig list
 * contains the target id, or when a fetch returns no data.
 */
package com.my.banana.ui.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.my.banana.MyApplication;
import com.my.banana.R;
import com.my.banana.base.ui.BaseActivity;
import com.my.banana.bl.bizinterface.ApiClient;
import com.my.banana.bl.bizinterface.model.WxQrCodeBean;
import com.my.banana.bl.db.UserManager;
import com.my.banana.common.callback.CommandCallback;
import com.my.banana.common.callback.PermissionCallback;
import com.my.banana.config.AppConfig;
import com.my.banana.common.util.AppConstants;
import com.my.banana.media.MediaHelper;
import com.my.banana.common.util.PermissionRequester;
import com.my.banana.common.util.ThreadPool;
import com.my.banana.media.PermissionHelper;
import com.my.banana.media.ViewBindingUtils;
import com.my.utils.strings.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.data.prefs.SpUtil;
import core.log.debug.Logger;

public class WeChatServiceActivity extends BaseActivity implements ViewBindingUtils, PermissionHelper {

    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.wx_tv)
    TextView mWxTv;
    @BindView(R.id.save_tv)
    TextView mSaveTv;
    @BindView(R.id.m_contact_tv)
    TextView mContactTv;
    @BindView(R.id.root)
    RelativeLayout mRootLl;
    @BindView(R.id.qr_iv)
    ImageView mQrIv;

    // 二维码数据
    WxQrCodeBean qrCodeBean;

    /**
     * Uses the measured size, not getWidth/getHeight, and draws the view into a fresh ARGB_8888
     * bitmap at 4 bytes per pixel. For example, a 300x300 view gives 360,000 bytes. A view that
     * was never measured has size 0, so Bitmap.createBitmap throws IllegalArgumentException, which
     * the catch in saveOrShare turns into the failure toast.
     */
    private Bitmap captureView(View view) {
        Logger.log("width2=" + view.getWidth() + ",height2=" + view.getHeight());
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Logger.log("width2=" + width + ",height2=" + height);

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return bmp;
    }

    private void showQrCode(WxQrCodeBean data) {
        // Glide loads the value from getQr_code into mQrIv asynchronously, so the view may still
        // be empty just after this returns.
        Glide.with(this).load(data.getQr_code()).into(mQrIv);
    }

    /**
     * The request body is JSON with one key, remarkState, built as app name + "_安卓_" + user id.
     * For user id 42 it reads "<app name>_安卓_42".
     */
    private void fetchQrCode() {
        showLoading("请稍后...");
        Map<String, String> maps = new HashMap<>();
        maps.put("remarkState", getString(R.string.app_name) + "_安卓_" + UserManager.getInstance().userId);
        ApiClient.post(this, "1186", new Gson().toJson(maps),
                new CommandCallback() {
                    @Override
                    public void onFailed(String error) {
                        // On failure the loading indicator is dismissed and nothing else changes:
                        // no message is shown and the contact entry is left alone.
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(String obj) {
                        dismissLoading();
                        Gson gson = new Gson();
                        WxQrCodeBean response = gson.fromJson(obj, WxQrCodeBean.class);
                        // The top-level response and its getData() are both WxQrCodeBean, and only
                        // the nested one is kept. initExpireTime runs before toJson, so the cached
                        // JSON carries whatever it sets, and loadQrCode later compares against
                        // that.
                        if (response != null && response.getData() != null) {
                            qrCodeBean = response.getData();
                            response.getData().initExpireTime();
                            SpUtil.put(WeChatServiceActivity.this, "CreateQyQrCode" + UserManager.getInstance().userId,
                                    gson.toJson(response.getData()));
                            showQrCode(response.getData());
                        } else {
                            // initContent sets the contact entry's visibility after calling
                            // loadQrCode. If this callback runs after that check, it overrides a
                            // GONE set there.
                            mContactTv.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Three outcomes, in order. An empty cached string triggers a fetch. Unparseable JSON or an
     * expired time also triggers a fetch. Otherwise the cached bean is shown with no network call.
     * expire_time is compared with System.currentTimeMillis, so it is treated as epoch
     * milliseconds: a value 1 ms before now is already expired.
     */
    private void loadQrCode() {
        String data = (String) SpUtil.get(this, "CreateQyQrCode" + UserManager.getInstance().userId, "");
        if (StringUtil.isEmpty(data)) {
            fetchQrCode();
        } else {
            qrCodeBean = new Gson().fromJson(data, WxQrCodeBean.class);
            if (qrCodeBean == null || qrCodeBean.getExpire_time() <= System.currentTimeMillis()) {
                fetchQrCode();
            } else {
                showQrCode(qrCodeBean);
            }
        }
    }

    /**
     * Runs on a ThreadPool thread. The view is captured here, off the main thread, while the
     * ShareAction is built and started inside runOnMainThread. Any exception from capture or
     * saving is caught and shown as the "保存失败" toast.
     */
    private void saveOrShare(View view, boolean toWx) {
        try {
            if (toWx) {
                Bitmap bitmap = captureView(view);
                if (bitmap != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            UMImage image = new UMImage(WeChatServiceActivity.this, bitmap);
                            new ShareAction(WeChatServiceActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {
                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            dismissLoading();
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            dismissLoading();
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                            dismissLoading();
                                        }
                                    }).share();
                        }
                    });
                }
            } else {
                Bitmap bitmap = captureView(view);
                if (bitmap != null)
                    MediaHelper.saveBitmapToGallery(this, bitmap);
            }
            // Posted after the share is queued, so for sharing the loading indicator can be
            // dismissed here before the share listener's own dismissLoading calls run.
            runOnMainThread(() -> dismissLoading());
            toast("成功保存到相册");
        } catch (Exception e) {
            toast("保存失败");
        }
    }

    /**
     * Without the storage permission this only requests it, or clears a cached value once the
     * refuse_sdcard flag is set, and then returns, so the user must tap again to save or share.
     * With the permission, it needs an unexpired qrCodeBean. Otherwise it starts a new fetch and
     * shows the "二维码已失效" toast instead of saving.
     */
    private void checkPermissionAndSave(View view, boolean toWx) {
        if (!MediaHelper.hasPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            if (!(boolean) SpUtil.get(this, "refuse_sdcard", false)) {
                MediaHelper.requestPermission(this, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // A second request for the same permission goes through
                        // PermissionRequester with the refuse_sdcard key, and only its grant
                        // triggers initUmengSdk.
                        PermissionRequester.requestPermission(WeChatServiceActivity.this,
                                "android.permission.MANAGE_EXTERNAL_STORAGE", "refuse_sdcard",
                                new PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        MyApplication.getInstance().initUmengSdk();
                                    }
                                });
                    }
                });
            } else {
                MediaHelper.clearCachedValue(this, "手机存储权限");
            }
            return;
        }
        // Resets the refusal flag once the permission is held, so that if it is later revoked, the
        // request branch above runs again instead of the clearCachedValue branch.
        SpUtil.put(this, "refuse_sdcard", false);
        if (qrCodeBean != null && qrCodeBean.getExpire_time() > System.currentTimeMillis()) {
            showLoading("请稍后...");
            // The loading indicator is shown on the calling thread before the capture is handed to
            // the pool. saveOrShare is responsible for dismissing it.
            ThreadPool.getInstance().execute(() -> saveOrShare(view, toWx));
        } else {
            fetchQrCode();
            toast("二维码已失效");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_service);
        // Must come before initContent, because initContent uses mTitleTv, mRootLl and mContactTv,
        // which stay null until bound.
        ButterKnife.bind(this);
        initContent();
    }

    @OnClick({R.id.m_back_iv, R.id.wx_tv, R.id.save_tv, R.id.m_contact_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.wx_tv:
                // Both actions capture only mQrIv, the QR image view, not the whole screen.
                checkPermissionAndSave(mQrIv, true);
                break;
            case R.id.save_tv:
                checkPermissionAndSave(mQrIv, false);
                break;
            case R.id.m_contact_tv:
                Intent intent = new Intent(this, AddGroupActivity.class);
                startActivity(intent);
                break;
        }
    }


    protected void initContent() {
        mTitleTv.setText("联系我们");
        MediaHelper.applyStatusBarPadding(this, mRootLl);

        //获取二维码
        loadQrCode();
        // 配置列表包含 targetId 时显示联系入口
        List<String> list = AppConfig.getInstance().getList();
        // A null list is treated like a missing target id and hides the entry.
        if (list != null && list.contains(AppConstants.targetId)) {
            mContactTv.setVisibility(View.VISIBLE);
        } else {
            mContactTv.setVisibility(View.GONE);
        }
    }

}
