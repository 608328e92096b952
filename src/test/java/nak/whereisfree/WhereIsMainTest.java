/*
 * Checks that the launcher builds a Map tab and a Data tab with the right activities. It also
 * checks that those tabs reach each other through the launcher. "Show the point in the map" is
 * followed from the Data list, through a new launcher intent, to a Map tab centred on the point.
 * Another test checks that a paused Data list picks up a marker added on the Map tab when it
 * resumes.
 */
package nak.whereisfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.maps.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;

public class WhereIsMainTest extends AppTest {

    @Test
    public void startsWithMapAndDataTabs() {
        ShadowTabHost tabs = shadowOf(Robolectric.buildActivity(WhereIsMain.class).setup().get().getTabHost());
        assertEquals("Map", shadowOf(tabs.getSpecByTag("map")).getIndicatorLabel());
        // Each tab's content intent names the activity class that tab starts.
        assertEquals(MapsActivity.class.getName(), shadowOf(tabs.getSpecByTag("map")).getContentAsIntent().getComponent().getClassName());
        assertEquals("Data", shadowOf(tabs.getSpecByTag("data")).getIndicatorLabel());
        assertEquals(DataActivity.class.getName(), shadowOf(tabs.getSpecByTag("data")).getContentAsIntent().getComponent().getClassName());
    }

    @Test
    public void showThePointInTheMapOpensItInTheMapTab() {
        giveFix(10, 10, 0);
        insertMarker(1000000, 2000000, "Home", "", 1000);
        DataActivity data = dataTab();
        // The list finishes itself and starts WhereIsMain with the point's extras.
        contextMenu(data.getListView(), 0, "Show the point in the map");
        assertTrue(data.isFinishing());

        Intent launch = shadowOf(data).getNextStartedActivity();
        assertEquals(WhereIsMain.class.getName(), launch.getComponent().getClassName());
        // Starting the launcher from that intent passes the extras on to the Map tab, which
        // centres on 1000000,2000000 at zoom 17.
        MapView mapView = (MapView) tab(launch, "map", MapsActivity.class).get().findViewById(R.id.mapview);
        assertEquals("1000000,2000000", mapView.getMapCenter().toString());
        assertEquals(17, mapView.getZoomLevel());
    }

    @Test
    public void dataListShowsAMarkerAddedOnTheMapWhenItComesBack() {
        giveFix(48.5, 2.25, 0);
        insertMarker(1000000, 2000000, "Home", "", 1000);
        // The list is paused before the map adds a marker, so only the later resume can refresh
        // it.
        ActivityController<DataActivity> data = tab(new Intent(), "data", DataActivity.class).pause();

        MapsActivity map = mapTab();
        doubleTap(map.findViewById(R.id.mapview));
        AddMarkerActivity add = next(map, AddMarkerActivity.class);
        // Saved without typing a title; the count of 2 below shows the row is still inserted.
        add.findViewById(R.id.Button01).performClick();
        giveResult(map, add);

        // Resuming requeries the list's cursor, so the count goes from 1 to 2.
        data.resume();
        assertEquals(2, data.get().getListAdapter().getCount());
    }
}
