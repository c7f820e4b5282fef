/*
 * Takes a single location snapshot when constructed, trying the GPS provider and then the network
 * provider and stopping at the first enabled one that has a last known fix. Callers check
 * canGetLocation, then read latitude and longitude; nothing refreshes the values later.
 * showSettingsAlert lets the caller send the user to the system location settings.
 */
package com.melbelor.eotoapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the device's last known location from the LocationManager, GPS first, then the network.
 * canGetLocation() is false while both providers are off.
 */
public class GpsTracker {

    private final Context mContext;
    /**
     * Set as soon as any provider is enabled, even when it has no last fix; in that case the
     * coordinates stay 0.0.
     */
    private boolean canGetLocation = false;
    private double latitude = 0.0;
    private double longitude = 0.0;

    public GpsTracker(Context context) {
        this.mContext = context;
        // The lookup runs at once, so a new tracker is needed for a fresh reading.
        getLocation();
    }

    private void getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // The order sets preference: a GPS fix wins, and the network provider is asked only when
        // GPS is off or has no fix.
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            canGetLocation = true;
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    return;
                }
            } catch (SecurityException e) {
                // Without location permission the exception is printed and the next provider is
                // tried, leaving the coordinates at 0.0.
                e.printStackTrace();
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Tells the user that GPS is off and offers the location settings.
     */
    public void showSettingsAlert() {
        // AlertDialog needs an activity context here; an application context cannot show the
        // dialog.
        new AlertDialog.Builder(mContext)
                .setTitle("GPS is settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
