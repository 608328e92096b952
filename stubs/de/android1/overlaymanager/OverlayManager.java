/*
 * Stand-in for the OverlayManager library's OverlayManager, which no registry serves: it makes
 * ManagedOverlays for one MapView and puts them on the map.
 */
package de.android1.overlaymanager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

public class OverlayManager {

    private final Context context;
    private final MapView mapView;
    private final List<ManagedOverlay> overlays = new ArrayList<ManagedOverlay>();

    public OverlayManager(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    /** The name only labels the overlay for the caller; the stand-in keeps none. */
    public ManagedOverlay createOverlay(String name, Drawable marker) {
        ManagedOverlay overlay = new ManagedOverlay(context, mapView, marker);
        overlays.add(overlay);
        return overlay;
    }

    public void populate() {
        for (ManagedOverlay overlay : overlays) {
            if (!mapView.getOverlays().contains(overlay)) {
                mapView.getOverlays().add(overlay);
            }
        }
        mapView.invalidate();
    }
}
