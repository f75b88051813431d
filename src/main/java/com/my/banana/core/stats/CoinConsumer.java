/*
 * Writes the event to the debug log as eventId=value; context is not used.
 */
package com.my.banana.core.stats;

import android.content.Context;

import common.base.log.LogHelper;

/** Records a coin spending event. */
public class CoinConsumer {
    public static void onEvent(Context context, String eventId, String value) {
        LogHelper.d(eventId + "=" + value);
    }
}
