/*
 * Collects static helpers used across screens: package-manager lookups for the version and the
 * channel, folders and a persisted device id under CodecOptions paths, MediaStore fields for a
 * saved video, a click throttle, sign-in and contact actions, saving a picture to the gallery, and
 * permission prompts. The one piece of shared state is lastClickTime, which is read and written
 * only inside the synchronized isRapidClick. Methods that build dialogs or toasts take the
 * Activity or Context to show them in.
 */
package com.my.banana.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.hjq.permissions.XXPermissions;
import com.my.banana.MyApplication;
import com.my.banana.R;
import com.my.banana.app.media.CodecOptions;
import com.my.banana.common.callback.PermissionCallback;
import com.my.banana.config.AppConfig;
import com.my.banana.util.callback.CommandCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import common.core.util.LoginSupport;
import common.core.util.ToastHelper;
import core.data.prefs.SpUtil;

public class MediaHelper {
    /**
     * Epoch ms of the last click that passed isRapidClick; it starts at 0, so the first check
     * passes for any ordinary interval.
     */
    private static long lastClickTime;

    public static int getVersionCode() {
        MyApplication app = MyApplication.getInstance();
        try {
            // getLongVersionCode puts versionCodeMajor in the high 32 bits, and the int cast keeps
            // only the low 32, the plain versionCode; an unknown package gives 0.
            return (int) app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * seconds is epoch seconds as text and is multiplied to ms; non-numeric text throws
     * NumberFormatException, and Locale.CHINA fixes the month and day names.
     */
    public static String formatTimestamp(String seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000L));
    }

    /** Makes the app's folders of CodecOptions. */
    public static void createAppDirectories() {
        // The root is made first, then each child; mkdirs also creates missing parents, and for a
        // folder that already exists it returns false without throwing.
        CodecOptions.ensureRootDir();
        for (String dir : new String[]{CodecOptions.confDirPath(), CodecOptions.musicDirPath(),
                CodecOptions.imgDirPath(), CodecOptions.voiceDataDirPath(), CodecOptions.logDirPath(),
                CodecOptions.rootTmpDirPath(), CodecOptions.tmpmDirPath(), CodecOptions.worksDirPath(),
                CodecOptions.signDirPath(), CodecOptions.samplesDirPath()}) {
            new File(dir).mkdirs();
        }
    }

    /** The screens of this app have no pull-to-refresh lists, so there is nothing to set up. */
    public static void initRefreshLayouts() {
    }

    /** The manifest's UMENG_CHANNEL. */
    public static String getUmengChannel() {
        MyApplication app = MyApplication.getInstance();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            // The metaData bundle is filled only because GET_META_DATA is passed; without any
            // meta-data the result is null.
            return info.metaData == null ? null : String.valueOf(info.metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A random id made once and kept in CodecOptions.randomDeviceIdPath(). */
    public static synchronized String generateDeviceId(Context context) {
        File file = new File(CodecOptions.randomDeviceIdPath());
        try {
            // Synchronized so that two callers in this process can't each write a different id. A
            // stored id is read back trimmed; a new one is 32 hex characters, a UUID without its
            // dashes; any I/O failure returns an empty string.
            if (file.exists()) {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            }
            String id = UUID.randomUUID().toString().replace("-", "");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), id.getBytes(StandardCharsets.UTF_8));
            return id;
        } catch (IOException e) {
            return "";
        }
    }

    public static void setTimeout(float seconds) {
        // Seconds become ms by truncation: 1.5 gives 1500, and 0.0005 gives 0.
        AppConfig.getInstance().setTimeoutMillis((long) (seconds * 1000));
    }

    public static ContentValues buildVideoContentValues(File file, long time, long duration, String title) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.SIZE, file.length());
        // time is epoch ms, so DATE_ADDED takes seconds (12345 ms gives 12) while DATE_TAKEN keeps
        // ms; SIZE is read from the file at call time, so the file must be fully written first.
        values.put(MediaStore.Video.Media.DATE_ADDED, time / 1000);
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        values.put(MediaStore.Video.Media.DURATION, duration);
        return values;
    }

    /** At most the first 20 characters. */
    public static String truncateTitle(String text) {
        // Counts UTF-16 chars, so a 25-char title keeps its first 20; null text throws.
        return text.length() > 20 ? text.substring(0, 20) : text;
    }

    /** The sign-in stand-in: an account is signed in on the backend. */
    public static void navigateToLogin(Activity activity) {
        // A dialog can't be shown on an absent or finishing activity, so the method returns
        // without one.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EditText account = new EditText(activity);
        account.setHint("账号");
        // The account text is trimmed when the button is tapped; success and failure each only
        // toast on the same activity.
        new AlertDialog.Builder(activity).setTitle("登录").setView(account)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton("登录", (dialog, which) -> LoginSupport.getInstance().login(
                        account.getText().toString().trim(), new CommandCallback() {
                            @Override
                            public void onSuccess(String userId) {
                                ToastHelper.show(activity, "登录成功");
                            }

                            @Override
                            public void onFailed(String error) {
                                ToastHelper.show(activity, error);
                            }
                        }))
                .show();
    }

    /** Whether a click comes within ms of the last one; a click that passes is the new last one. */
    public static synchronized boolean isRapidClick(long ms) {
        long now = System.currentTimeMillis();
        // With ms 500 and a pass at t, a click at t+300 returns true without updating, so a click
        // at t+600 passes because it is measured from t.
        if (now - lastClickTime < ms) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Writes to the service address. */
    public static void openContact(Activity activity) {
        try {
            // When no app handles mailto, the address is shown in a toast instead.
            activity.startActivity(new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:" + activity.getString(R.string.contact_mail))));
        } catch (ActivityNotFoundException e) {
            ToastHelper.show(activity, activity.getString(R.string.contact_mail));
        }
    }

    /** Saves the picture as CodecOptions.qrCodePath() and adds it to the gallery. */
    public static void saveBitmapToGallery(Context context, Bitmap bitmap) throws IOException {
        File file = new File(CodecOptions.qrCodePath());
        // Every save uses the same path and overwrites the last one, as JPEG at quality 95. The
        // scan runs after the stream closes so that the scanner sees the whole file; an I/O error
        // propagates before any scan.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        FileCopyHelper.scanMediaFile(context, file.getAbsolutePath());
    }

    public static boolean hasPermission(Context context, String permission) {
        return XXPermissions.isGranted(context, permission);
    }

    /** Tells why storage access is needed; agreeing goes on to the request. */
    public static void requestPermission(Activity activity, PermissionCallback callback) {
        // Only the positive button calls the callback; cancel dismisses without telling the
        // caller.
        new AlertDialog.Builder(activity).setTitle("手机存储权限")
                .setMessage("保存和分享二维码需要访问手机存储，请授予所有文件访问权限。")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.OK, (dialog, which) -> callback.onGranted())
                .show();
    }

    /** Forgets a refused permission so the next tap asks again, and says where to grant it. */
    public static void clearCachedValue(Context context, String permissionName) {
        SpUtil.put(context, "refuse_sdcard", false);
        ToastHelper.show(context, "请在系统设置中开启" + permissionName);
    }

    public static void applyStatusBarPadding(Activity activity, View view) {
        // Looks up the platform status_bar_height dimen, 0 when it is absent; the height is added
        // to the current top padding, so each call adds it again.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(),
                view.getPaddingBottom());
    }
}
