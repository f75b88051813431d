package common.core.util;

import android.content.Context;

import com.hjq.toast.Toaster;

/**
 * Shows toasts through Toaster, from any thread.
 */
public class ToastHelper {
    public static void show(Context context, CharSequence msg) {
        Toaster.show(msg);
    }
}
