/*
 * Stand-in for the OverlayManager library's ManagedOverlayItem, which no registry serves: a
 * marker's point on a ManagedOverlay. The app reads title and snippet from its own table, so the
 * stand-in keeps only the point.
 */
package de.android1.overlaymanager;

import com.google.android.maps.GeoPoint;

public class ManagedOverlayItem {

    private final GeoPoint point;

    public ManagedOverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
    }

    public GeoPoint getPoint() {
        return point;
    }
}
