// Stand-in for androidx.multidex: since API 21 the platform loads every dex file itself.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
