// Stand-in for the Hawk 1.x key-value store: init hands out the builder, build opens the storage.
package com.orhanobut.hawk;

import android.content.Context;

public final class Hawk {
    static HawkBuilder.Storage storage;

    public static HawkBuilder init(Context context) {
        return new HawkBuilder(context);
    }

    public static boolean isBuilt() {
        return storage != null;
    }
}
