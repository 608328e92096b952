/*
 * Stand-in for the OverlayManager library's ManagedOverlayGestureDetector, which no registry
 * serves. Touches on a ManagedOverlay go through android.view.GestureDetector: a confirmed single
 * tap calls the listener's onSingleTap, a double tap its onDoubleTap, each with the point under
 * the finger and the overlay's item there, or null.
 */
package de.android1.overlaymanager;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;

/**
 * Unlike the library's detector, this stub never calls onScrolled, onLongPress,
 * onLongPressFinished or onZoom; only taps reach the listener.
 */
public class ManagedOverlayGestureDetector extends GestureDetector.SimpleOnGestureListener {

    public interface OnOverlayGestureListener {

        boolean onDoubleTap(MotionEvent e, ManagedOverlay overlay, GeoPoint point, ManagedOverlayItem item);

        boolean onScrolled(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, ManagedOverlay overlay);

        boolean onSingleTap(MotionEvent e, ManagedOverlay overlay, GeoPoint point, ManagedOverlayItem item);

        void onLongPress(MotionEvent e, ManagedOverlay overlay);

        void onLongPressFinished(MotionEvent e, ManagedOverlay overlay, GeoPoint point, ManagedOverlayItem item);

        boolean onZoom(ZoomEvent zoom, ManagedOverlay overlay);
    }

    private final GestureDetector detector;
    private final ManagedOverlay overlay;
    private final OnOverlayGestureListener listener;

    ManagedOverlayGestureDetector(Context context, ManagedOverlay overlay, OnOverlayGestureListener listener) {
        this.detector = new GestureDetector(context, this);
        this.overlay = overlay;
        this.listener = listener;
    }

    boolean onTouchEvent(MotionEvent e) {
        return detector.onTouchEvent(e);
    }

    /** Taking the down event keeps the rest of the touch coming to this overlay. */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return listener.onSingleTap(e, overlay, overlay.pointAt(e), overlay.itemAt(e));
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return listener.onDoubleTap(e, overlay, overlay.pointAt(e), overlay.itemAt(e));
    }
}
