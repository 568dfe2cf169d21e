/*
 * Holds two permission name strings as constants, one under the app's own package and one from
 * Android.
 */
package com.cytenex.vbeat;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.cytenex.vbeat.permission.C2D_MESSAGE";
        public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
    }
}
