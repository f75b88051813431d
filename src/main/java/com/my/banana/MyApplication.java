/*
 * Sets up the whole process: onCreate prepares networking, a crypto helper, logging and toasts,
 * while initLibraries and initUmengSdk are public steps called later to finish setup (storage,
 * analytics, device ID, daily check-in). The class also registers itself for activity lifecycle
 * callbacks, counting started activities to tell foreground from background and arming a timer
 * that flags a session timeout once every activity has stopped. initLibraries must run before
 * initUmengSdk, because it assigns UmengConfig.channel, which both resolveDeviceId and the
 * analytics init read. Every OAID fetch path ends in saveRecord, which depends on the cryptoUtils
 * created in onCreate.
 */
package com.my.banana;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.mingyang.jni.curl.JniCurl;
import com.mingyang.jni.curl.utils.CryptographicUtils;
import com.mingyang.jni.curl.utils.Misc;
import com.my.banana.base.callback.CommandCallback;
import com.my.banana.config.AppConfig;
import com.my.banana.base.data.DataLoader;
import com.my.banana.base.data.RefreshManager;
import com.my.banana.base.record.RecordManager;
import com.my.banana.media.FileCopyHelper;
import com.my.banana.media.MediaHelper;
import com.my.banana.base.utils.SignDateStore;
import com.my.banana.media.StoragePaths;
import com.my.banana.base.utils.StringTruncator;
import com.my.banana.base.utils.UmengConfig;
import com.my.banana.bl.bizinterface.ApiClient;
import com.my.banana.bl.bizinterface.BizNetWrapper;
import com.my.banana.bl.bizinterface.CheckInApi;
import com.my.banana.bl.bizinterface.model.PersonalInfo;
import com.my.banana.bl.db.DatabaseHelper;
import com.my.banana.bl.db.UserManager;
import com.my.banana.bl.tts.SynthesizerManage;
import com.my.banana.device.DeviceManager;
import com.my.banana.device.DeviceSupport;
import com.my.banana.toast.AppInitializer;
import com.my.banana.toast.ToastInterceptor;
import com.my.banana.ui.main.SplashActivity;
import com.my.banana.ui.personal.PersonalInfoStore;
import com.my.utils.strings.StringUtil;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.LogLevel;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.socialize.PlatformConfig;

import common.base.log.LogHelper;
import common.core.util.LoginSupport;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import tech.oom.idealrecorder.IdealRecorder;

/**
 * 应用入口类
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned by the constructor, so once the framework creates the application this refers to
     * it.
     */
    private static MyApplication instance;
    /**
     * Set only at the end of the storage-permission branch in initUmengSdk, so calls made before
     * that permission is granted run the setup again.
     */
    private static volatile boolean initialized = false;
    /**
     * Null until one of the asynchronous fetch methods delivers a value.
     */
    private static String oaid;
    /**
     * Derived from oaid in saveRecord; stays null while oaid is empty.
     */
    private static String deviceId;

    public static String getOaid() {
        return oaid;
    }

    public static String getAppDeviceId() {
        return deviceId;
    }

    /**
     * Created in onCreate; saveRecord dereferences it when an OAID arrives.
     */
    CryptographicUtils cryptoUtils;
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped, so zero means no
     * activity is currently started.
     */
    private int activityCount = 0;
    private boolean timedOut;
    /**
     * Set to null whenever an activity starts, because a cancelled Timer cannot schedule again;
     * onActivityStopped creates a new one when needed.
     */
    private Timer timer = new Timer();
    /**
     * When true, the next activity start resets the AppConfig timeout and clears this flag.
     */
    private boolean needsRefresh = false;

    public MyApplication() {
        instance = this;
    }

    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    // ===== 全局初始化 =====

    @Override
    public void onCreate() {
        super.onCreate();

        // ========== 生命周期监听 ==========
        registerActivityLifecycleCallbacks(this);

        // 网络层初始化
        BizNetWrapper.INSTANCE.init(this);

        // 加密工具初始化
        cryptoUtils = new CryptographicUtils();
        // Built with fixed arguments here; initUmengSdk builds a second helper from the user ID
        // and the stored app credentials.
        cryptoUtils.initAppinfo("1", "1", "1", "", this);

        // 权限版本迁移
        int lastVersion = (int) SpHelper.get(this, "version", 0);
        // The stored "version" defaults to 0, so on a first launch any positive build code clears
        // the agreement flag, and an earlier agreement does not carry over to a newer build.
        if (lastVersion < MediaHelper.getVersionCode()) {
            SpHelper.put(this, "agree_permission", false);
        }

        // KLog日志
        LogHelper.init(false, "KLog");

        // Toast 初始化
        Toaster.init(this, new AppInitializer());
        Toaster.setDebugMode(false);
        // The interceptor is applied to every toast shown through Toaster from now on.
        Toaster.setInterceptor(new ToastInterceptor());
    }

    public void doNothing() {
    }

    // ===================== 生命周期回调 =====================

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Keeps AppHolder's activity list in step with destroyed activities, so restartApp does
        // not clear stale entries.
        AppHolder.getInstance().remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        if (timer != null) {
            // Returning before the timer fires cancels the pending timeout. Example: the last
            // activity stops with a 60 s timeout, and a start 30 s later cancels the task, so
            // timedOut is not set.
            timer.cancel();
            timer = null;
        }

        if (needsRefresh) {
            AppConfig.getInstance().resetTimeout();
            needsRefresh = false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppHolder.getInstance().push(activity);

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Each stop pairs with an earlier start, so after three starts and three stops the count
        // is back to 0 and the timeout is armed.
        activityCount--;
        if (activityCount == 0) {
            if (timer == null) {
                timer = new Timer();
            }
            // The delay is read from AppConfig each time the app goes to the background, so a
            // changed timeout applies from the next background period.
            timer.schedule(new SessionTimeoutTask(), AppConfig.getInstance().getTimeoutMillis());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    // ===================== 任务 =====================

    /**
     * 应用退到后台超过设定时长后标记超时
     */
    class SessionTimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread, not on the main thread.
            timedOut = true;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so that classes in secondary dex files
        // can be loaded during startup.
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        AppHolder.getInstance().push(activity);
    }

    // ===================== OAID =====================

    private void fetchOaid() throws IOException {
        // This is a blocking call that can throw IOException, which is why resolveDeviceId runs it
        // on a background executor. A null result leaves oaid unchanged and records nothing.
        AdvertisingIdClient.Info oaidInfo = AdvertisingIdClient.getAdvertisingIdInfo(MyApplication.getInstance());
        if (oaidInfo != null) {
            oaid = oaidInfo.getId();
            LogHelper.d("oaid = " + oaid);
            saveRecord();
        }
    }

    private void fetchHonorOaid() {
        // The Honor client exposes id and isLimit as fields; only id is stored.
        com.hihonor.ads.identifier.AdvertisingIdClient.Info oaidInfo = com.hihonor.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
        if (oaidInfo != null) {
            LogHelper.d("getAdvertisingIdInfo id=" + oaidInfo.id + ", isLimitAdTrackingEnabled=" + oaidInfo.isLimit);
            oaid = oaidInfo.id;
            LogHelper.d("oaid = " + oaid);
            saveRecord();
        }
    }

    private void fetchOaidFallback() {
        // The result arrives through the listener, which assigns it even when empty; saveRecord
        // then logs an entry but skips the device ID.
        UMConfigure.getOaid(instance, new OnGetOaidListener() {
            @Override
            public void onGetOaid(final String s) {
                oaid = s;
                saveRecord();
            }
        });
    }

    private void saveRecord() {
        // Appends one entry per call and saves the list again, so every resolved OAID is kept as
        // history.
        List<PersonalInfo> list = PersonalInfoStore.getInstance().getList(PersonalInfoStore.INFO_KEY);
        PersonalInfo info = new PersonalInfo();
        // Milliseconds are divided down to whole seconds before formatting; for example,
        // 1700000000123 becomes the string "1700000000".
        info.time = MediaHelper.formatTimestamp("" + System.currentTimeMillis() / 1000L,
                "yyyy\u5e74MM\u6708dd\u65e5  HH:mm:ss");
        info.content = oaid;
        info.timestamp = "" + System.currentTimeMillis();
        list.add(info);
        PersonalInfoStore.getInstance().saveList(PersonalInfoStore.INFO_KEY, list);
        if (!StringUtil.isEmpty(oaid)) {
            // 过长的 OAID 先转换再作为设备 ID
            if (oaid.length() > 50) {
                deviceId = StringTruncator.truncate(oaid);
            } else {
                deviceId = oaid;
            }
            cryptoUtils.setDeviceId(deviceId);
        }
    }

    private void resolveDeviceId() {
        // If initLibraries has not set the channel yet, neither comparison matches and the code
        // falls through to the Umeng path.
        String brand = UmengConfig.channel;
        if ("huawei".equals(brand)) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only an IOException from fetchOaid switches to the Umeng fallback.
                        LogHelper.d(DeviceSupport.isHonorIdSupported());
                        fetchOaid();
                    } catch (IOException e) {
                        fetchOaidFallback();
                    }
                }
            });
        } else if ("honor".equals(brand)) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogHelper.d(DeviceSupport.isHonorIdSupported());
                        // Uses the Honor client when supported, otherwise the Huawei client; any
                        // Exception from either one falls back to Umeng.
                        if (DeviceSupport.isHonorIdSupported()) {
                            fetchHonorOaid();
                        } else {
                            fetchOaid();
                        }
                    } catch (Exception e) {
                        fetchOaidFallback();
                    }
                }
            });
        } else {
            // For other channels the Umeng request is started on the calling thread and completes
            // through its listener.
            fetchOaidFallback();
        }
    }

    /**
     * 同步服务器时间
     */
    private void syncTime() {
        // The response must be JSON with a "timestamp" field that parses as a long. A parse error
        // is printed and the native clock is left unset; a failed request is ignored.
        ApiClient.fetchServerTime(this, "1114", "", new CommandCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject root = new JSONObject(result);
                    String timeStr = root.getString("timestamp");
                    long serverTime = Long.parseLong(timeStr);
                    JniCurl.setTime(serverTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String err) {
            }
        });
    }

    // ===================== 配置初始化 =====================

    public void initLibraries() {
        // ========== Hawk 存储 ==========
        HawkBuilder hawkBuilder = Hawk.init(this);
        hawkBuilder.setEncryptionMethod(HawkBuilder.EncryptionMethod.MEDIUM);
        hawkBuilder.setStorage(HawkBuilder.newSqliteStorage(this));
        hawkBuilder.setLogLevel(LogLevel.NONE);
        // Hawk must be built before any Hawk read or write elsewhere in the app.
        hawkBuilder.build();

        // ========== 时间同步 ==========
        syncTime();

        // ========== 目录与资源 ==========
        MediaHelper.createAppDirectories();
        FileCopyHelper.copyRawFile(this, R.raw.diamond, "diamond.mp3", StoragePaths.noOpCallback());

        // ========== 登录支持 ==========
        LoginSupport.getInstance().init(this);

        // ========== StrictMode VmPolicy ==========
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // ========== UI 刷新框架 ==========
        MediaHelper.initRefreshLayouts();

        // ========== 音频录制器 ==========
        IdealRecorder.getInstance().init(MyApplication.getInstance());

        // Assigned before preInit and resolveDeviceId, both of which read the channel.
        UmengConfig.channel = MediaHelper.getUmengChannel();

        // ========== 友盟 SDK 预初始化 ==========
        UMConfigure.preInit(MyApplication.getInstance(), "YOUR_UMENG_APP_KEY", UmengConfig.channel);

        // ========== 数据库 ==========
        DatabaseHelper.initDb();

        // ========== 设备标识 ==========
        resolveDeviceId();
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /**
     * 判断应用是否处于前台
     */
    public boolean isInForeground() {
        // True while at least one activity is between onStart and onStop.
        return activityCount > 0;
    }

    /**
     * The sign date is saved only on success, so after a failed check-in the date comparison in
     * initUmengSdk fires again the next time that setup runs.
     */
    private static void sendDailyCheck(String date) {
        new CheckInApi(getInstance()).checkIn(new CheckInApi.Callback() {
            @Override
            public void onSuccess(String responseBody) {
                SignDateStore.getInstance().saveSignDate(date);
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    /**
     * Initialises analytics once, based on UMConfigure.getInitStatus. It then runs the
     * permission-gated one-time setup and updates the VIP flag on every call until initialized
     * becomes true.
     */
    public void initUmengSdk() {

        if (!UMConfigure.getInitStatus()) {
            // Privacy consent is submitted before UMConfigure.init, and IMSI, IMEI and ICCID
            // collection is turned off.
            UMConfigure.submitPolicyGrantResult(getApplicationContext(), true);
            UMConfigure.enableImsiCollection(false);
            UMConfigure.enableImeiCollection(false);
            UMConfigure.enableIccidCollection(false);
            // 调用友盟SDK的初始化接口
            UMConfigure.init(
                    MyApplication.getInstance(),
                    "YOUR_UMENG_APP_KEY",
                    UmengConfig.channel,
                    UMConfigure.DEVICE_TYPE_PHONE,
                    "");
            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
            PlatformConfig.setWXFileProvider("com.my.banana.fileprovider");
        }
        if (!initialized) {
            // Without MANAGE_EXTERNAL_STORAGE the whole setup block is skipped and initialized
            // stays false.
            if (XXPermissions.isGranted(MyApplication.getInstance(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                Misc.copyCertFile(this);

                AppCredentials.getInstance().load();

                MediaHelper.createAppDirectories();

                // Directories are created before the data check and the file copies that follow,
                // which write under those paths.
                DeviceManager.getInstance().init();

                // Setup data is reset (reset_data true, apiVersion 4) only when the data is missing.
                if (!FileCopyHelper.isDataPresent(StoragePaths.getDataPath())) {
                    SpHelper.put(MyApplication.getInstance(), "reset_data", true);
                    SpHelper.put(MyApplication.getInstance(), "apiVersion", 4);
                }

                FileCopyHelper.copyRawFile(MyApplication.getInstance(), R.raw.diamond, "diamond.mp3", StoragePaths.noOpCallback());
                FileCopyHelper.copyRawFile(MyApplication.getInstance(), R.raw.samplebgm, "samplebgm.mp3", StoragePaths.noOpCallback());

                String userId;
                if (UserManager.getInstance().isLoggedIn()) {
                    userId = UserManager.getInstance().userId;
                } else {
                    // Users who are not logged in are identified by an ID generated from the
                    // device.
                    userId = MediaHelper.generateDeviceId(this);
                }
                CryptographicUtils cryptoUtils = new CryptographicUtils();
                String appId = AppCredentials.getInstance().appId;
                String appSecret = AppCredentials.getInstance().appSecret;
                // An empty user ID is replaced with "1" before it is passed to the crypto helper.
                cryptoUtils.initAppinfo(StringUtil.isEmpty(userId) ? "1" : userId, appId, appSecret, UserManager.deviceName, MyApplication.getInstance());

                DataLoader.get(MyApplication.getInstance()).load();
                RefreshManager.get(MyApplication.getInstance()).onRefresh("");

                // 签到逻辑
                String lastSignDate = SignDateStore.getInstance().getSignDate();
                String currentDate = MediaHelper.formatTimestamp(System.currentTimeMillis() / 1000L + "", "yyyy-MM-dd");
                // A null or older stored date does not equal today's "yyyy-MM-dd" string, so the
                // daily flags and counters are reset and a check-in is sent.
                if (!currentDate.equals(lastSignDate)) {
                    SpHelper.put(MyApplication.getInstance(), "SignStatus", false);
                    SpHelper.put(MyApplication.getInstance(), "ShowCoupou", false);
                    sendDailyCheck(currentDate);
                    SpHelper.put(MyApplication.getInstance(), "RemoveWatermark", 0);
                    SpHelper.put(MyApplication.getInstance(), "CopyExtraction", 0);
                }

                MediaHelper.setTimeout(60F);

                RecordManager.get(MyApplication.getInstance()).saveRecord("", null);
                // Set only after every step above has finished without throwing.
                initialized = true;
            }

            // Still inside the not-initialized branch, so this flag is refreshed on each call
            // until setup completes, including on the call that completes it.
            boolean vipEnabled = AppConfig.getInstance().isVipEnabled();

            if (vipEnabled) {
                SpHelper.put(MyApplication.getInstance(), "isShowYZS", true);
                // The speech synthesizer is created only in mode 1 and only when VIP is enabled.
                if (AppConfig.getInstance().getMode() == 1) {
                    SynthesizerManage.instance(MyApplication.getInstance());
                }
            } else {
                SpHelper.put(MyApplication.getInstance(), "isShowYZS", false);
            }
        }
    }

    public void restartApp() {
        try {
            // The activity list is cleared first. The splash screen needs FLAG_ACTIVITY_NEW_TASK
            // because it is started from the application context. The process is then killed, so
            // the splash screen comes up in a new process.
            AppHolder.getInstance().clear();
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Process.killProcess(Process.myPid());
            System.exit(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
