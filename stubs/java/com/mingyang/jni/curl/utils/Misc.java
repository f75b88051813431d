// Stand-in for the native network library's helpers: its plain-HTTP stand-in transport needs no certificate.
package com.mingyang.jni.curl.utils;

import android.content.Context;

public class Misc {
    public static void copyCertFile(Context context) {
    }
}
