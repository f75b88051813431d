/*
 * Helpers shared by the Robolectric tests. Class loading starts the local backend once. await
 * drives the main looper while background work finishes. Other helpers open activities, press
 * dialog buttons, set the all-files-access app-op and make ffmpeg tones.
 */
package com.my.banana;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.BindException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the backend stand-in, waiting for the app's threads, the host's grants. */
public class TestSupport {
    static {
        // BackendServer binds to port 8321. A BindException means the port is already taken, which
        // is treated as the server already running. Any other failure aborts loading this class
        // and every test that uses it.
        try {
            BackendServer.start(8321);
        } catch (BindException e) {
            // already serving
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier done) {
        // A condition that is still false after 60 s fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round runs the tasks posted to the main looper, then sleeps 20 ms so background
            // threads can post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever was posted while the condition became true, so callers see a settled UI.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Whether the user has granted all-files access in the system's settings. */
    public static void storageAccess(boolean granted) {
        // Sets the MANAGE_EXTERNAL_STORAGE app-op for this app. MODE_ERRORED counts as refused.
        // The XXPermissions class on the test classpath reads this same op.
        app().getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app().getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns null if no dialog has been shown. The cast fails if the latest dialog is not an
     * AlertDialog.
     */
    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void press(int button) {
        // Idles the looper so that work posted by the button's click handler runs before the
        // caller checks.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A sine tone of the given length made by ffmpeg, as MP3 or raw PCM by the name. */
    public static String tone(String name, int seconds) throws Exception {
        File file = new File(app().getCacheDir(), name);
        // .mp3 names let ffmpeg pick MP3 from the extension. Any other name is written as raw
        // 16-bit little-endian mono PCM at 16 kHz, so 2 s makes 16000 × 2 × 2 = 64000 bytes.
        String[] format = name.endsWith(".mp3") ? new String[0] : new String[]{"-f", "s16le", "-ar", "16000", "-ac", "1"};
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-v", "error",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds));
        cmd.addAll(Arrays.asList(format));
        cmd.add(file.getAbsolutePath());
        // inheritIO sends ffmpeg's errors to the test output. A non-zero exit fails the caller.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) {
            throw new AssertionError("ffmpeg failed");
        }
        return file.getAbsolutePath();
    }
}
