package io.dcloud;

import android.content.Context;

import io.dcloud.common.adapter.util.Logger;

/** Stand-in for the uni-app host's event reporting: events are logged. */
public class EventReporter {
    public static void report(Context context, String appId, String event, Object data) {
        Logger.d("EventReporter", event);
    }
}
