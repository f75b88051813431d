/*
 * Runs the app's first start under Robolectric through SplashActivity and the app object from
 * app(), and checks the effects: preference flags, files, device and user ids, the next screen,
 * and what the backend sends later. Tests drive the privacy dialog with press, poll asynchronous
 * results with await, then read SpHelper values, CodecOptions paths and activity shadows.
 */
package com.my.banana;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import com.mingyang.jni.curl.JniCurl;
import com.mingyang.jni.curl.utils.CryptographicUtils;
import com.my.banana.app.media.CodecOptions;
import com.my.banana.base.utils.SignDateStore;
import com.my.banana.base.utils.StringTruncator;
import com.my.banana.bl.bizinterface.CheckInApi;
import com.my.banana.config.AppConfig;
import com.my.banana.media.MediaHelper;
import com.my.banana.ui.main.SplashActivity;
import com.my.banana.ui.personal.PersonalInfoStore;
import com.my.banana.ui.tts.TTsSettingsActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.my.banana.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void newUserAgreesThenTheAppStarts() {
        // Storage access comes first; withoutStorageAccessTheSetupWaits shows that without it no
        // sample music appears and the user id stays 1.
        storageAccess(true);
        String oaid = "a1b2c3d4e5f6a7b8c9d0e1f2a3b4c5d6e7f8a9b0c1d2e3f4a5b6c7d8e9f0a1b2";
        // The assertions below expect this exact 64-character ANDROID_ID back, whole in the
        // history list and shortened as the device id.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, oaid);
        SplashActivity splash = open(SplashActivity.class, null);
        press(AlertDialog.BUTTON_POSITIVE);

        // Each default passed to SpHelper.get is the opposite of the expected value, so a check
        // can pass only if the value was stored.
        assertEquals(true, SpHelper.get(app(), "agree_permission", false));
        // The stored version must equal the current version code;
        // aNewerVersionAsksTheAgreementAgain shows that a different stored version clears the
        // agreement.
        assertEquals(MediaHelper.getVersionCode(), SpHelper.get(app(), "version", 0));
        assertEquals(TTsSettingsActivity2.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // After agreeing, samplebgm.mp3 exists with content in the music folder, and the works
        // folder exists.
        assertTrue(new File(CodecOptions.musicDirPath(), "samplebgm.mp3").length() > 0);
        assertTrue(new File(CodecOptions.worksDirPath()).isDirectory());
        assertEquals("official", com.my.banana.base.utils.UmengConfig.channel);
        // the OAID is kept in the history and, being over 50 chars, its short form is the device id
        assertEquals(oaid, PersonalInfoStore.getInstance().getList(PersonalInfoStore.INFO_KEY).get(0).content);
        assertEquals(StringTruncator.truncate(oaid), CryptographicUtils.getDeviceId());
        assertEquals(MediaHelper.generateDeviceId(app()), CryptographicUtils.getUserId());
        // server time, config, voice list and the day's check-in arrive from the backend
        await(() -> JniCurl.getTime() > 0 && new File(CodecOptions.anchorsPath()).exists()
                && !SignDateStore.getInstance().getSignDate().isEmpty());
        // JniCurl.getTime is in seconds, hence the division by 1000; a difference of up to 59
        // seconds passes.
        assertTrue(Math.abs(JniCurl.getTime() - System.currentTimeMillis() / 1000) < 60);
        assertTrue(AppConfig.getInstance().isVipEnabled());
        assertEquals(MediaHelper.formatTimestamp(System.currentTimeMillis() / 1000 + "", "yyyy-MM-dd"),
                SignDateStore.getInstance().getSignDate());
        assertEquals(false, SpHelper.get(app(), "SignStatus", true));
        assertEquals(0, SpHelper.get(app(), "RemoveWatermark", -1));
    }

    /**
     * Calls initLibraries and initUmengSdk directly, with no dialog, to see what they do while
     * storage access is denied.
     */
    @Test
    public void withoutStorageAccessTheSetupWaits() {
        storageAccess(false);
        app().initLibraries();
        app().initUmengSdk();
        assertEquals(false, SpHelper.get(app(), "isShowYZS", true));
        assertFalse(new File(CodecOptions.musicDirPath(), "samplebgm.mp3").exists());
        assertEquals("1", CryptographicUtils.getUserId());
    }

    @Test
    public void refusingTheAgreementClosesTheSplash() {
        SplashActivity splash = open(SplashActivity.class, null);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void secondCheckInOfTheDayFails() {
        // Each callback adds ok or the failure message, so the list records answers in arrival
        // order.
        List<String> answers = new ArrayList<>();
        CheckInApi.Callback callback = new CheckInApi.Callback() {
            @Override
            public void onSuccess(String body) {
                answers.add("ok");
            }

            @Override
            public void onFailed(String msg) {
                answers.add(msg);
            }
        };
        new CheckInApi(app()).checkIn(callback);
        // Waiting for the first answer before the second call keeps the two answers in request
        // order.
        await(() -> answers.size() == 1);
        new CheckInApi(app()).checkIn(callback);
        await(() -> answers.size() == 2);
        assertEquals("ok", answers.get(0));
        // The second check-in of the same day fails with the already-checked-in-today message.
        assertEquals("今天已经签到过了", answers.get(1));
    }

    @Test
    public void aNewerVersionAsksTheAgreementAgain() {
        SpHelper.put(app(), "agree_permission", true);
        SpHelper.put(app(), "version", MediaHelper.getVersionCode());
        // The stored version equals the current one, so onCreate keeps the agreement.
        app().onCreate();
        assertEquals(true, SpHelper.get(app(), "agree_permission", false));
        SpHelper.put(app(), "version", 0);
        // With stored version 0 no longer matching, onCreate clears agree_permission.
        app().onCreate();
        assertEquals(false, SpHelper.get(app(), "agree_permission", true));
    }

    @Test
    public void restartClosesTheScreensAndStartsTheSplashAnew() {
        app().initLibraries();
        SplashActivity screen = open(SplashActivity.class, null);
        // Any System.exit inside restartApp is refused with a SecurityException, so the JVM
        // running the tests survives; checkPermission is empty, so nothing else is refused.
        SecurityManager host = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("the test host stays");
            }
        });
        try {
            app().restartApp();
        } finally {
            // The finally restores the host's manager even when restartApp throws, so later tests
            // run without the override.
            System.setSecurityManager(host);
        }
        assertTrue(screen.isFinishing());
        // The splash is read from the app's shadow because it is started through the app context,
        // not from the finished screen.
        Intent splash = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, checked
        // here as a bit in the flags.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void sessionTracksTheActivitiesFromTheFirstStartAndResetsTheTimeout() {
        storageAccess(false); // the setup's statics stay as the other tests expect them
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        press(AlertDialog.BUTTON_POSITIVE);
        ActivityController<TTsSettingsActivity2> settings = Robolectric.buildActivity(TTsSettingsActivity2.class).setup();
        splash.pause().stop().destroy();
        assertTrue(app().isInForeground());
        assertSame(settings.get(), AppHolder.getInstance().getCurrentActivity());
        // The timeout is set to 5 and a refresh is requested; the next splash start and destroy is
        // expected to reset it to 60 000 ms.
        MediaHelper.setTimeout(5F);
        app().setNeedsRefresh(true);
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        assertEquals(60_000L, AppConfig.getInstance().getTimeoutMillis());
        assertTrue(app().isInForeground());
        // Stopping the last started activity puts the app in the background.
        settings.pause().stop();
        assertFalse(app().isInForeground());
    }
}
