/*
 * Stand-in for the OneSignal push SDK, which no registry here serves. This install's user id is
 * made once per process and handed over after a moment, as the service does once it has
 * registered the device. No push message is ever received.
 */
package com.onesignal;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class OneSignal {
    private static final String USER_ID = UUID.randomUUID().toString();

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static void idsAvailable(final IdsAvailableHandler handler) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.idsAvailable(USER_ID, null);
            }
        }, 1000);
    }
}
