// Stand-in for the Toaster library: shows toasts on the main thread with the style and interceptor set at start.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * show returns early before init or when the interceptor returns true, else posts a short styled
 * toast to the main looper.
 */
public final class Toaster {
    private static Application application;
    private static IToastStyle style;
    private static IToastInterceptor interceptor;
    private static boolean debugMode;

    public static void init(Application app, IToastStyle toastStyle) {
        application = app;
        style = toastStyle;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setInterceptor(IToastInterceptor toastInterceptor) {
        interceptor = toastInterceptor;
    }

    public static void show(CharSequence text) {
        if (application == null || (interceptor != null && interceptor.intercept(text))) {
            return;
        }
        if (debugMode) {
            Log.d("Toaster", String.valueOf(text));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
            if (style != null) {
                toast.setGravity(style.getGravity(), 0, style.getYOffset());
            }
            toast.show();
        });
    }
}
