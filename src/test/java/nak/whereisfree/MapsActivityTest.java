/*
 * Drives the Map tab. GPS fixes are simulated before or after the tab starts, taps and double taps
 * go to the map view, and options menu items are picked by title. The map view only holds a
 * centre, a zoom level, a satellite flag and its overlays, and it passes touches to those
 * overlays. The tests therefore check the centre, the zoom, the TextView01 panel, the
 * simpleOverlay count and the marker table. Screens the map opens are started from the intent it
 * sent, and their results come back through giveResult.
 */
package nak.whereisfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.maps.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MapsActivityTest extends AppTest {

    private static MapView mapView(MapsActivity map) {
        return (MapView) map.findViewById(R.id.mapview);
    }

    /**
     * The panel is the text the map fills on a tap, with either a point's coordinates or a
     * marker's details.
     */
    private static String panel(MapsActivity map) {
        return ((TextView) map.findViewById(R.id.TextView01)).getText().toString();
    }

    /** The Map tab showing the marker at that point, as WhereIsMain opens it for the Data list. */
    private MapsActivity mapShowing(int lat, int lon) {
        // The "lat"/"lon" extras go to the launcher, which copies them into the Map tab's intent.
        // The map then centres on that point at zoom 17.
        return tab(new Intent().putExtra("lat", lat).putExtra("lon", lon), "map", MapsActivity.class).get();
    }

    /**
     * stringForQuery returns the first column of the first row. With a single marker, this reads
     * that marker's column, or any SQL expression over it.
     */
    private String stored(String column) {
        return DatabaseUtils.stringForQuery(DatabaseHelper.getInstance(app).getDatabase(), "SELECT " + column + " FROM marker", null);
    }

    @Test
    public void opensOnTheGpsFixAtZoom15() {
        // 48.5 and 2.25 degrees times 1E6 give 48500000,2250000, which is how GeoPoint.toString
        // prints the centre.
        giveFix(48.5, 2.25, 0);
        MapView mapView = mapView(mapTab());
        assertEquals("48500000,2250000", mapView.getMapCenter().toString());
        assertEquals(15, mapView.getZoomLevel());
    }

    @Test
    public void opensOnTheDefaultPointAtZoom3WithGpsOff() {
        gpsOff();
        MapView mapView = mapView(mapTab());
        // With GPS off the map opens on a fixed default centre at zoom 3.
        assertEquals("43400000,-101847950", mapView.getMapCenter().toString());
        assertEquals(3, mapView.getZoomLevel());
    }

    @Test
    public void withoutAFixYetTheMapOpensOnTheDefaultPointAndStoresOrShowsNothing() {
        // GPS is enabled but no fix has been given. The map still opens on the default point, and
        // neither menu item stores a marker or adds an overlay.
        MapsActivity map = mapTab();
        assertEquals("43400000,-101847950", mapView(map).getMapCenter().toString());
        menu(map, "Store My Location");
        menu(map, "Show My Location");
        assertEquals(0, markerCount());
        assertEquals(0, map.simpleOverlay.size());
    }

    @Test
    public void aTappedMarkerLeavesNoClosedCursorToRequeryAndDestroyStopsTheGps() {
        giveFix(10, 10, 0);
        insertMarker(48500000, 2250000, "Tower", "", 0);
        // The controller is kept so the same activity can be taken through pause, stop and destroy
        // below.
        ActivityController<MapsActivity> map = tab(new Intent().putExtra("lat", 48500000).putExtra("lon", 2250000), "map", MapsActivity.class);
        tap(mapView(map.get()));
        // Tapping a marker queries it. A managed cursor is requeried when the activity restarts,
        // so none of them may be left closed.
        for (Cursor cursor : shadowOf(map.get()).getManagedCursors()) {
            assertFalse(cursor.isClosed());
        }
        map.pause().stop().destroy();
        // After destroy, the activity is no longer registered for location updates.
        assertFalse(shadowOf(locationManager()).getLocationUpdateListeners().contains(map.get()));
    }

    @Test
    public void showsThePassedMarkerAndItsDetailsOnTap() {
        giveFix(10, 10, 0);
        insertMarker(48500000, 2250000, "Tower", "top floor", 0);
        MapsActivity map = mapShowing(48500000, 2250000);
        assertEquals("48500000,2250000", mapView(map).getMapCenter().toString());
        assertEquals(17, mapView(map).getZoomLevel());

        tap(mapView(map));
        // The expected time is built with the activity's own easyDateFormat for time 0, so it
        // follows the same time zone as the panel.
        assertEquals("Coordinates\n48500000,2250000\nDetails\ntop floor\nTitle\nTower\nTime\n"
                + map.easyDateFormat("MM/dd/yy HH:mm:ss", 0), panel(map));
    }

    @Test
    public void tapOnEmptyMapShowsItsCoordinates() {
        giveFix(48.5, 2.25, 0);
        MapsActivity map = mapTab();
        tap(mapView(map));
        // With no marker under the tap, the panel shows the point in degrees; here it gives the
        // fix the map opened on.
        assertEquals("Lat. 48.5, Lon.2.25", panel(map));
    }

    @Test
    public void doubleTapOnEmptyMapAddsAMarker() {
        giveFix(48.5, 2.25, 0);
        MapsActivity map = mapTab();
        doubleTap(mapView(map));

        AddMarkerActivity add = next(map, AddMarkerActivity.class);
        // The add screen receives the double-tapped point in microdegrees, shown after a leading
        // space.
        assertEquals(" 48500000,2250000", ((TextView) add.findViewById(R.id.lonlat)).getText().toString());
        ((EditText) add.findViewById(R.id.EditText01)).setText("Cafe");
        add.findViewById(R.id.Button01).performClick();
        // Saving inserts one row and toasts "inserted!!" before any result reaches the map.
        assertEquals("inserted!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, markerCount());

        // Once the result reaches the map, it zooms to 17, and the new marker answers the next tap
        // with its title.
        giveResult(map, add);
        assertEquals(17, mapView(map).getZoomLevel());
        tap(mapView(map));
        assertTrue(panel(map), panel(map).contains("Title\nCafe\n"));
    }

    @Test
    public void secondMarkerAtTheSamePointIsRefused() {
        insertMarker(48500000, 2250000, "Cafe", "", 0);
        Intent intent = new Intent().putExtra("lat", 48500000).putExtra("lon", 2250000);
        // AddMarkerActivity is started directly with a point that is already stored. Its save is
        // refused with a toast starting "NOT inserted", and the count stays 1.
        Robolectric.buildActivity(AddMarkerActivity.class, intent).setup().get().findViewById(R.id.Button01).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("NOT inserted"));
        assertEquals(1, markerCount());
    }

    @Test
    public void doubleTapOnAMarkerEditsIt() {
        giveFix(10, 10, 0);
        insertMarker(48500000, 2250000, "Tower", "", 0);
        MapsActivity map = mapShowing(48500000, 2250000);
        // A double tap on a marker opens the editor, filled with that marker's title, instead of
        // the add screen.
        doubleTap(mapView(map));

        ModifyMarkerActivity modify = next(map, ModifyMarkerActivity.class);
        EditText title = (EditText) modify.findViewById(R.id.EditText01);
        assertEquals("Tower", title.getText().toString());
        title.setText("Old tower");
        modify.findViewById(R.id.Button01).performClick();
        // The new title is written as soon as Save is pressed, before the map gets the result.
        assertEquals("Old tower", stored("title"));

        // After the result, the next tap shows the new title, so the map has reloaded the marker.
        giveResult(map, modify);
        tap(mapView(map));
        assertTrue(panel(map), panel(map).contains("Title\nOld tower\n"));
    }

    @Test
    public void deleteAnswersOneAndTakesTheMarkerOffTheMap() {
        giveFix(10, 10, 0);
        insertMarker(48500000, 2250000, "Tower", "", 0);
        MapsActivity map = mapShowing(48500000, 2250000);
        // This first tap fills the panel with the marker's details, so the clearing after the
        // delete can be seen.
        tap(mapView(map));
        doubleTap(mapView(map));

        ModifyMarkerActivity modify = next(map, ModifyMarkerActivity.class);
        modify.findViewById(R.id.Button03).performClick();
        // Delete finishes the editor with result code 1 and removes the row.
        assertEquals(1, shadowOf(modify).getResultCode());
        assertEquals(0, markerCount());

        giveResult(map, modify);
        // On that result the map clears the panel and drops the marker, so a tap at the same place
        // now shows plain coordinates.
        assertEquals("", panel(map));
        tap(mapView(map));
        assertTrue(panel(map), panel(map).startsWith("Lat. "));
    }

    @Test
    public void storeMyLocationSavesAFreshFix() {
        giveFix(48.5, 2.25, 0);
        menu(mapTab(), "Store My Location");
        // The `||` operator in SQLite joins the two columns into one string.
        assertTrue(stored("title").startsWith("Location at "));
        assertEquals("48500000,2250000", stored("latitude || ',' || longitude"));
    }

    @Test
    public void storingAPointStoredAlreadyAsksToOverwriteIt() {
        giveFix(48.5, 2.25, 0);
        insertMarker(48500000, 2250000, "Home", "", 0);
        menu(mapTab(), "Store My Location");
        // A fix at an already stored point raises an alert that names the stored marker. Yes
        // overwrites that row: the count stays 1 and the title is replaced.
        assertTrue(alert().contains("title=Home"));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, markerCount());
        assertTrue(stored("title").startsWith("Location at "));
    }

    @Test
    public void showMyLocationPutsAStarAtTheFix() {
        // The first fix lets the tab open on it. The second, given later, is the one Show My
        // Location uses, so the star and the centre follow the latest fix.
        giveFix(10, 10, 0);
        MapsActivity map = mapTab();
        giveFix(48.5, 2.25, 0);
        menu(map, "Show My Location");
        assertEquals(1, map.simpleOverlay.size());
        assertEquals("48500000,2250000", mapView(map).getMapCenter().toString());
    }

    @Test
    public void anOldFixIsStoredOrShownOnlyAfterAYes() {
        // A fix 10 seconds old already makes Store My Location ask first, and nothing is stored
        // until Yes is pressed.
        giveFix(48.5, 2.25, 10 * 1000);
        MapsActivity map = mapTab();
        menu(map, "Store My Location");
        assertTrue(alert().endsWith("Do you want to store this position?"));
        assertEquals(0, markerCount());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, markerCount());

        // A fix 11 minutes old likewise makes Show My Location ask first, and no overlay is added
        // until Yes.
        giveFix(48.5, 2.25, 11 * 60 * 1000);
        menu(map, "Show My Location");
        assertTrue(alert().endsWith("Do you want to display this position?"));
        assertEquals(0, map.simpleOverlay.size());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, map.simpleOverlay.size());
    }

    @Test
    public void gpsOffAlertsInsteadOfStoringOrShowing() {
        // With GPS off, each item shows its own alert and neither stores nor shows anything.
        gpsOff();
        MapsActivity map = mapTab();
        menu(map, "Store My Location");
        assertEquals("Your GPS device in not enabled! You cannot store your current position!", alert());
        menu(map, "Show My Location");
        assertEquals("Your GPS device in not enabled! You cannot see your current position!", alert());
        assertEquals(0, markerCount());
        assertEquals(0, map.simpleOverlay.size());
    }

    @Test
    public void menuSwitchesSatelliteAndMapView() {
        gpsOff();
        MapsActivity map = mapTab();
        // "Map view" clears the satellite flag and "Satellite view" sets it.
        menu(map, "Map view");
        assertFalse(mapView(map).isSatellite());
        menu(map, "Satellite view");
        assertTrue(mapView(map).isSatellite());
    }

    @Test
    public void helpShowsTheShippedPage() throws Exception {
        gpsOff();
        MapsActivity map = mapTab();
        menu(map, "help");
        HelpActivity help = next(map, HelpActivity.class);
        assertEquals("file:///android_asset/help.html", shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
        // The WebView only records the URL. Opening the asset throws if help.html is not packaged,
        // so this line is what checks the file exists.
        help.getAssets().open("help.html").close();
    }
}
