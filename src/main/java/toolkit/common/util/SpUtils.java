/*
 * Adds putString, which forwards context, key and value to the inherited put.
 */
package toolkit.common.util;

import android.content.Context;

import com.my.banana.SpHelper;

public class SpUtils extends SpHelper {
    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }
}
