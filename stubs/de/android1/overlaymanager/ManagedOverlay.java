/*
 * Stand-in for the OverlayManager library's ManagedOverlay, which no registry serves: a layer of
 * items on a MapView, each drawn as the overlay's marker centred on its point.
 */
package de.android1.overlaymanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

public class ManagedOverlay extends Overlay {

    private final Context context;
    private final MapView mapView;
    private final Drawable marker;
    private final List<ManagedOverlayItem> items = new ArrayList<ManagedOverlayItem>();
    private ManagedOverlayGestureDetector gestureDetector;

    ManagedOverlay(Context context, MapView mapView, Drawable marker) {
        this.context = context;
        this.mapView = mapView;
        this.marker = marker;
    }

    public ManagedOverlayItem createItem(GeoPoint point) {
        return createItem(point, null, null);
    }

    public ManagedOverlayItem createItem(GeoPoint point, String title, String snippet) {
        ManagedOverlayItem item = new ManagedOverlayItem(point, title, snippet);
        items.add(item);
        mapView.invalidate();
        return item;
    }

    public void remove(ManagedOverlayItem item) {
        items.remove(item);
        mapView.invalidate();
    }

    public int size() {
        return items.size();
    }

    public void setOnOverlayGestureListener(ManagedOverlayGestureDetector.OnOverlayGestureListener listener) {
        gestureDetector = new ManagedOverlayGestureDetector(context, this, listener);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        for (ManagedOverlayItem item : items) {
            marker.setBounds(markerBounds(item));
            marker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return gestureDetector != null && gestureDetector.onTouchEvent(event);
    }

    GeoPoint pointAt(MotionEvent e) {
        return mapView.getProjection().fromPixels((int) e.getX(), (int) e.getY());
    }

    /** The topmost item whose marker covers the touched pixel, or null. */
    ManagedOverlayItem itemAt(MotionEvent e) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (markerBounds(items.get(i)).contains((int) e.getX(), (int) e.getY())) {
                return items.get(i);
            }
        }
        return null;
    }

    /** The pixels that the marker covers, centred on the item's point. */
    private Rect markerBounds(ManagedOverlayItem item) {
        Point p = mapView.getProjection().toPixels(item.getPoint(), null);
        int halfWidth = marker.getIntrinsicWidth() / 2;
        int halfHeight = marker.getIntrinsicHeight() / 2;
        return new Rect(p.x - halfWidth, p.y - halfHeight, p.x + halfWidth, p.y + halfHeight);
    }
}
