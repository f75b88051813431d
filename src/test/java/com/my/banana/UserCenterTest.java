/*
 * Robolectric tests for the user-center screens: feedback categories and form, contact routing,
 * password recovery, profile completion and the QR-code screen. Libraries are initialised before
 * each test, but sign-in happens only inside the tests that need it. Remote config is set per test
 * through AppConfig.save with a JSON string, and results are checked through toasts, dialogs,
 * preferences and the next started intent.
 */
package com.my.banana;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.my.banana.app.media.CodecOptions;
import com.my.banana.bl.db.UserManager;
import com.my.banana.config.AppConfig;
import com.my.banana.ui.usercenter.AddGroupActivity;
import com.my.banana.ui.usercenter.FeedBackActivity2;
import com.my.banana.ui.usercenter.FeedBackTypeActivity;
import com.my.banana.ui.usercenter.FindpasswordActivity;
import com.my.banana.ui.usercenter.UserInoComppleteActivity;
import com.my.banana.ui.usercenter.WeChatServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import common.core.util.LoginSupport;
import core.data.prefs.SpUtil;

import static com.my.banana.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    @Before
    public void start() {
        app().initLibraries();
    }

    /**
     * Signs in as "tester", waiting until UserManager reports the login.
     */
    private static void signIn() {
        signIn("tester");
    }

    private static void signIn(String account) {
        LoginSupport.getInstance().login(account, (com.my.banana.util.callback.CommandCallback) id -> { });
        await(() -> UserManager.getInstance().isLoggedIn());
    }

    /**
     * Takes the next started intent. It gives the class name relative to the package, such as
     * ".ui.usercenter.X", or the data string for an implicit intent like mailto. It throws if
     * nothing was started.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString();
    }

    /**
     * Sets the EditText with the given id directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * There are six categories. The item at position 1 puts its text in extra key2, and the submit
     * button starts the form with no key2. In the form's root, child 1 is the text field and child
     * 2 sends the text, which gives the thanks toast.
     */
    @Test
    public void feedbackCategoriesLeadToTheForm() {
        FeedBackTypeActivity screen = open(FeedBackTypeActivity.class, null);
        ListView list = screen.findViewById(R.id.m_option_lv);
        assertEquals(6, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals("支付成功会员未到账", form.getStringExtra("key2"));
        screen.findViewById(R.id.submit_tv).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity().getStringExtra("key2"));

        FeedBackActivity2 feedback = open(FeedBackActivity2.class, form);
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) feedback
                .findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText("重复扣款两次");
        root.getChildAt(2).performClick();
        awaitToast("感谢您的反馈");
    }

    /**
     * Contact routes by state. Signed out, it gives a mailto link. Signed in, it opens the service
     * screen. Once config sets add_group, it opens the group screen instead.
     */
    @Test
    public void contactGoesByConfigAndSignIn() {
        FeedBackTypeActivity screen = open(FeedBackTypeActivity.class, null);
        View contact = screen.findViewById(R.id.contact_tv);
        contact.performClick();
        assertEquals("mailto:service@localhost", next(screen));
        signIn();
        contact.performClick();
        assertEquals(".ui.usercenter.WeChatServiceActivity", next(screen));
        AppConfig.getInstance().save("{\"add_group\":true}");
        contact.performClick();
        assertEquals(".ui.usercenter.AddGroupActivity", next(screen));
    }

    /**
     * The toasts are checked in order: empty input, an address the backend does not know, and the
     * same address once signing in with it has registered it. A malformed address gives the format
     * toast.
     */
    @Test
    public void passwordRecoveryAnswersByTheAddress() {
        FindpasswordActivity screen = open(FindpasswordActivity.class, null);
        screen.findViewById(R.id.confirm).performClick();
        awaitToast("请输入您的邮箱");
        type(screen, R.id.input_mail, "me@example.com");
        screen.findViewById(R.id.confirm).performClick();
        awaitToast("该邮箱未注册");
        signIn("me@example.com");
        screen.findViewById(R.id.confirm).performClick();
        awaitToast("重置密码的邮件已发送至me@example.com");
        type(screen, R.id.input_mail, "not-an-address");
        screen.findViewById(R.id.confirm).performClick();
        awaitToast("邮箱格式不正确");
    }

    /**
     * Confirm stores the profile in the "user" preference right away, before the success dialog
     * appears. The screen closes only after the dialog's positive button is pressed.
     */
    @Test
    public void userInfoIsKeptAndSent() {
        UserInoComppleteActivity screen = open(UserInoComppleteActivity.class, null);
        type(screen, R.id.username, "小明");
        type(screen, R.id.phonenm, "13800000000");
        type(screen, R.id.wx, "xiaoming");
        screen.findViewById(R.id.confirm).performClick();
        assertTrue(((String) SpHelper.get(app(), "user", "")).contains("13800000000"));
        await(() -> dialog() != null && "提交成功".contentEquals(shadowOf(dialog()).getTitle()));
        assertFalse(screen.isFinishing());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    /**
     * With wx_contact in the config list the contact label shows. The fetched code is cached under
     * CreateQyQrCode plus the user id. A first save with access refused asks, then opens this
     * package's settings and records refuse_sdcard. A second save only shows a toast. Once access
     * is granted, the image is written to qrCodePath and shared with ACTION_SEND to a fixed
     * package.
     */
    @Test
    public void theQrCodeIsFetchedCachedSavedAndShared() {
        signIn();
        AppConfig.getInstance().save("{\"list\":[\"wx_contact\"]}");
        storageAccess(false);
        WeChatServiceActivity screen = open(WeChatServiceActivity.class, null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.m_contact_tv).getVisibility());
        String key = "CreateQyQrCode" + UserManager.getInstance().userId;
        await(() -> ((String) SpUtil.get(app(), key, "")).contains("expire_time"));
        await(() -> ((ImageView) screen.findViewById(R.id.qr_iv)).getDrawable() != null);

        screen.findViewById(R.id.save_tv).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(next(screen).startsWith("package:com.my.banana"));
        assertEquals(true, SpUtil.get(app(), "refuse_sdcard", false));
        screen.findViewById(R.id.save_tv).performClick();
        awaitToast("请在系统设置中开启手机存储权限");

        storageAccess(true);
        screen.findViewById(R.id.save_tv).performClick();
        awaitToast("成功保存到相册");
        assertTrue(new File(CodecOptions.qrCodePath()).length() > 0);
        screen.findViewById(R.id.wx_tv).performClick();
        // peek waits without taking the intent, so the get below still sees it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }
}
