/*
 * Stand-in for the Google Maps add-on's Projection, which no registry serves: a plain linear
 * scale around the view's centre pixel, 256 x 2^zoom pixels for 360 degrees on both axes.
 */
package com.google.android.maps;

import android.graphics.Point;

public class Projection {

    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Latitude scales linearly here, unlike the add-on's Mercator projection, which stretches
     * latitudes away from the equator.
     */
    private double microdegreesPerPixel() {
        return 360E6 / (256.0 * Math.pow(2, mapView.getZoomLevel()));
    }

    public GeoPoint fromPixels(int x, int y) {
        GeoPoint center = mapView.getMapCenter();
        double scale = microdegreesPerPixel();
        return new GeoPoint(
                (int) Math.round(center.getLatitudeE6() - (y - mapView.getHeight() / 2) * scale),
                (int) Math.round(center.getLongitudeE6() + (x - mapView.getWidth() / 2) * scale));
    }

    public Point toPixels(GeoPoint point, Point out) {
        GeoPoint center = mapView.getMapCenter();
        double scale = microdegreesPerPixel();
        if (out == null) {
            out = new Point();
        }
        out.x = (int) Math.round(mapView.getWidth() / 2 + (point.getLongitudeE6() - center.getLongitudeE6()) / scale);
        out.y = (int) Math.round(mapView.getHeight() / 2 - (point.getLatitudeE6() - center.getLatitudeE6()) / scale);
        return out;
    }
}
