/*
 * Stand-in for the Google Maps add-on's MapController, which no registry serves. There is no
 * renderer behind it, so animateTo moves the centre at once.
 */
package com.google.android.maps;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setZoom(int zoomLevel) {
        // No clamp to 1–21 here, unlike the add-on.
        mapView.setZoom(zoomLevel);
    }

    public void animateTo(GeoPoint point) {
        mapView.setCenter(point);
    }
}
