package nak.whereisfree;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.ListAdapter;

import com.google.android.maps.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Starts the app as a device would, with Robolectric as the host: a fresh GPS fix, the launcher
 * WhereIsMain, then the activities of its Map and Data tabs, started from the tabs' intents. Run
 * it with the README's start command; the plain test command leaves it out.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        // A fresh fix, so the Map tab opens on it as it would on a device with GPS.
        giveFix(48.8584, 2.2945, 0);

        // setup runs the launcher's full start, so both tab specs exist.
        ShadowTabHost tabs = shadowOf(Robolectric.buildActivity(WhereIsMain.class).setup().get().getTabHost());
        System.out.println("WhereIsMain tabs: " + shadowOf(tabs.getSpecByTag("map")).getIndicatorLabel()
                + ", " + shadowOf(tabs.getSpecByTag("data")).getIndicatorLabel());

        // Built from the tab's own intent, as the tab host would build it, so launch extras reach
        // it.
        MapView mapView = (MapView) Robolectric.buildActivity(MapsActivity.class,
                shadowOf(tabs.getSpecByTag("map")).getContentAsIntent()).setup().get().findViewById(R.id.mapview);
        System.out.println("Map: centre " + mapView.getMapCenter() + ", zoom " + mapView.getZoomLevel()
                + (mapView.isSatellite() ? ", satellite view" : ", map view"));

        ListAdapter rows = Robolectric.buildActivity(DataActivity.class,
                shadowOf(tabs.getSpecByTag("data")).getContentAsIntent()).setup().get().getListAdapter();
        System.out.println("Data: " + rows.getCount() + " markers");
        for (int i = 0; i < rows.getCount(); i++) {
            Cursor row = (Cursor) rows.getItem(i);
            // Rows come from the list's cursor, in the order the Data tab shows them.
            System.out.println("  " + row.getString(row.getColumnIndex("title")) + " | " + row.getString(row.getColumnIndex("snippet")));
        }
    }
}
