// Stand-in for the Baidu map search SDK: answers every query with the place of the setting c_cyk.location (not found without it), on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
    /** The setting: "latitude,longitude,province,city,district,address". */
    private static final String SETTING = "c_cyk.location";

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Any address resolves to the setting's coordinates. */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        // Unlike the real SDK, which asks Baidu's online service, the answer comes from a JVM
        // system property read at call time, and the option's city and address are not used.
        String[] place = readSetting();
        final GeoCodeResult result = new GeoCodeResult(
                place != null ? new LatLng(Double.parseDouble(place[0]), Double.parseDouble(place[1])) : null);
        post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (!destroyed && l != null) {
                    l.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Any point resolves to the setting's address. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        // Likewise no online lookup is made: any point, even a null one, gets the setting's
        // address, and the point is handed back unchanged.
        String[] place = readSetting();
        final ReverseGeoCodeResult result = place != null
                ? new ReverseGeoCodeResult(option.location, place[5],
                        new ReverseGeoCodeResult.AddressComponent(place[2], place[3], place[4]))
                : new ReverseGeoCodeResult(option.location, null, null);
        post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (!destroyed && l != null) {
                    l.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The six parts of the setting (coordinates checked), or null when missing or unreadable. */
    private static String[] readSetting() {
        String value = System.getProperty(SETTING);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",", 6);
        if (parts.length < 6) {
            return null;
        }
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        try {
            Double.parseDouble(parts[0]);
            Double.parseDouble(parts[1]);
        } catch (NumberFormatException e) {
            return null;
        }
        return parts;
    }
}
