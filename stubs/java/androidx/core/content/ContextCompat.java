// Stand-in for androidx.core's ContextCompat: only the member the app calls, handed to the platform.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
