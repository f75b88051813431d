// Stand-in for the native network library: keeps the server time it is given for the transport.
package com.mingyang.jni.curl;

public class JniCurl {
    private static long serverTime;

    public static void setTime(long time) {
        serverTime = time;
    }

    public static long getTime() {
        return serverTime;
    }
}
