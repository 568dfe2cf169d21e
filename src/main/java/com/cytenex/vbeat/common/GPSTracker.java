package com.cytenex.vbeat.common;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Takes one location fix from the best enabled provider and hands it to a LocationResult. The
 * caller must hold a location permission.
 */
public class GPSTracker {

    public interface LocationResult {
        void gotLocation(Location location);
    }

    /**
     * Returns false when no provider is enabled or the permission is missing; nothing is
     * delivered then.
     */
    public boolean getLocation(Context context, final LocationResult locationResult) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = locationManager.getBestProvider(new Criteria(), true);
        if (provider == null)
            return false;
        try {
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    locationResult.gotLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            return false;
        }
        return true;
    }
}
