/*
 * Posts messages on the RxBus under the tag refresh through one shared helper; with ignores its
 * context.
 */
package com.my.banana.core.helper;

import android.content.Context;

import com.hwangjr.rxbus.RxBus;
import com.my.banana.bl.rxbus.RxMessage;

public class RxBusHelper {
    private static final RxBusHelper INSTANCE = new RxBusHelper();

    public static RxBusHelper with(Context context) {
        return INSTANCE;
    }

    /** Posts a "refresh" RxMessage with the data. */
    public void sendEvent(String msg, Object data) {
        // Subscribers to refresh tell messages apart by msg.
        RxMessage message = new RxMessage(msg);
        message.data = data;
        RxBus.get().post("refresh", message);
    }
}
