/*
 * Forwards the toast text to the inherited show method with the same context.
 */
package base.common.util;

import android.content.Context;

public class ToastHelper extends common.core.util.ToastHelper {
    public static void showToast(Context context, CharSequence msg) {
        show(context, msg);
    }
}
