/*
 * Stand-in for the Google Maps add-on's Overlay, which no registry serves: a layer that a MapView
 * draws over the map and offers each touch event to.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Returns true when the overlay takes the event, so the overlays after it don't see it. */
    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;
    }
}
