/*
 * Keeps the app's binding to AudioService in static fields: the ServiceConnection is passed when
 * binding, and its callbacks store the service in player and flip serviceBound.
 */
package com.cytenex.vbeat.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ServiceHandler {

    public static AudioService player;
    public static volatile boolean serviceBound = false;
    public static final String Broadcast_PLAY_NEW_AUDIO = "com.cytenex.player.gui.audio.PlayNewAudio";

    public static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Cast holds only for the binder AudioService returns; any other IBinder throws
            // ClassCastException.
            AudioService.LocalBinder binder = (AudioService.LocalBinder) service;
            player = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // player is left set here, so check serviceBound before using it.
            serviceBound = false;
        }
    };
}
