// Stand-in for the Baidu map SDK (a map renderer): keeps the map's centre, zoom and markers; shows nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private static final float MAX_ZOOM = 21f;

    private boolean myLocationEnabled;
    private LatLng center;
    private float zoom;
    private final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();
    private OnMapClickListener onMapClickListener;

    BaiduMap() {
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (update.target != null) {
            center = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.min(update.zoom, MAX_ZOOM);
        }
    }

    public void clear() {
        overlays.clear();
    }

    public void addOverlay(MarkerOptions options) {
        if (options != null) {
            overlays.add(options);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        // The listener is only stored and never called here, unlike the real map, which calls it
        // when the user taps the map or a point of interest.
        onMapClickListener = listener;
    }
}
