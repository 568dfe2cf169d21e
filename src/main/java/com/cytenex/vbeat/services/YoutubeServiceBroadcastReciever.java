/*
 * Calls Util.scheduleJob with the given context for every broadcast received, so the background
 * update job is scheduled again.
 */
package com.cytenex.vbeat.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytenex.vbeat.common.Util;

public class YoutubeServiceBroadcastReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Util.scheduleJob(context);
    }

}
