/*
 * Drives the Data tab as a user would. Markers go straight into the database, and the tab's
 * activity starts from the launcher's intent. Rows are acted on through the long-press context
 * menu. Each screen the list opens (edit, details, point selection, route) is started from the
 * intent the list sent, and its result is handed back with giveResult so the list's reaction can
 * be checked. Route tests read the URL loaded into the route page, where the int microdegrees are
 * divided by 1E6.
 */
package nak.whereisfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.database.Cursor;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DataActivityTest extends AppTest {

    /**
     * Reads the title column of the cursor row the adapter holds at that position, so it checks
     * what the adapter serves rather than what a row view draws.
     */
    private static String title(ListActivity list, int position) {
        Cursor row = (Cursor) list.getListAdapter().getItem(position);
        return row.getString(row.getColumnIndex("title"));
    }

    /**
     * ShowRouteActivity sets a bare WebView as its content, so it is the first child of the
     * android.R.id.content frame, and its last loaded URL is the route request.
     */
    private static String routeUrl(ShowRouteActivity route) {
        ViewGroup content = (ViewGroup) route.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    /** The Data list of Work and Home (older, so second). */
    private DataActivity homeAndWork() {
        // The default list order is by time, newest first: Work (2000) sits at position 0 and Home
        // (1000) at position 1.
        insertMarker(1000000, 2000000, "Home", "", 1000);
        insertMarker(3000000, 4000000, "Work", "", 2000);
        return dataTab();
    }

    /**
     * Opens the editor for the row through the context menu, types "Gym", presses the given
     * button, then returns the editor's result to the list. In the test below, Button01 saves,
     * Button03 deletes and Button02 cancels.
     */
    private ModifyMarkerActivity edit(DataActivity data, int position, int button) {
        contextMenu(data.getListView(), position, "Edit OR Delete the point");
        ModifyMarkerActivity modify = next(data, ModifyMarkerActivity.class);
        ((EditText) modify.findViewById(R.id.EditText01)).setText("Gym");
        modify.findViewById(button).performClick();
        // The list only reacts once the result reaches it, so without this step no requery or
        // toast would happen.
        giveResult(data, modify);
        return modify;
    }

    @Test
    public void listsNewestFirstAndSortsByTitle() {
        insertMarker(1000000, 2000000, "Alpha", "first", 1000);
        insertMarker(3000000, 4000000, "Beta", "second", 2000);
        DataActivity data = dataTab();
        assertEquals("Beta", title(data, 0));
        // The snippet of the first row is bound into its TextView112 view.
        assertEquals("second", ((TextView) data.getListView().getChildAt(0).findViewById(R.id.TextView112)).getText().toString());

        // Sorting by title puts Alpha before Beta, the reverse of the time order.
        menu(data, "Sort by title");
        assertEquals("Alpha", title(data, 0));
    }

    @Test
    public void editFromTheListRequeriesOnSaveAndDeleteAndToastsOnCancel() {
        DataActivity data = homeAndWork();
        // After the save, the renamed row is read back from the requeried adapter at position 0.
        edit(data, 0, R.id.Button01);
        assertEquals("Gym", title(data, 0));
        // Deleting the row at position 1 removes Home, so one row is left.
        edit(data, 1, R.id.Button03);
        assertEquals(1, data.getListAdapter().getCount());
        // Cancel writes nothing; the list shows this toast when the canceled result comes back.
        edit(data, 0, R.id.Button02);
        assertEquals("Editing canceled!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowTheRowAndOkCloses() {
        insertMarker(1000000, 2000000, "Home", "front door", 0);
        DataActivity data = dataTab();
        contextMenu(data.getListView(), 0, "Show Details of the point");

        DetailsMarkerActivity details = next(data, DetailsMarkerActivity.class);
        // The details screen shows the stored int microdegrees as they are, not divided into
        // degrees.
        assertEquals("1000000", ((TextView) details.findViewById(R.id.latitude)).getText().toString());
        assertEquals("2000000", ((TextView) details.findViewById(R.id.longitude)).getText().toString());
        assertEquals("Home", ((TextView) details.findViewById(R.id.Title)).getText().toString());
        assertEquals("front door", ((TextView) details.findViewById(R.id.snippet)).getText().toString());
        details.findViewById(R.id.Button01).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void routeFromThisPointPicksTheDestinationAndClosesAfterTheRoute() {
        DataActivity data = homeAndWork();
        // Position 1 is Home, so Home is the start and the destination is picked on the selection
        // screen.
        contextMenu(data.getListView(), 1, "Route from this point to...");
        SelectPointActivity select = next(data, SelectPointActivity.class);
        // The selection list leaves out the point the route starts from, so of the two markers
        // only Work is offered.
        assertEquals(1, select.getListAdapter().getCount());
        assertEquals("Work", title(select, 0));
        contextMenu(select.getListView(), 0, "Select this point");

        ShowRouteActivity route = next(select, ShowRouteActivity.class);
        // Home's 1000000,2000000 divided by 1E6 gives saddr 1.0,2.0; Work's 3000000,4000000 gives
        // daddr 3.0,4.0.
        assertEquals("http://maps.google.com/maps?saddr=1.0,2.0&daddr=3.0,4.0", routeUrl(route));
        // Leaving the route and handing its result back makes the selection screen finish too.
        route.onBackPressed();
        giveResult(select, route);
        assertTrue(select.isFinishing());
    }

    @Test
    public void routeToThisPointPicksTheSourceAndCancelCloses() {
        DataActivity data = homeAndWork();
        contextMenu(data.getListView(), 1, "Route to this point from...");
        SelectPointActivity select = next(data, SelectPointActivity.class);
        contextMenu(select.getListView(), 0, "Select this point");
        // Here Home is the destination, so saddr and daddr swap compared with the previous test.
        assertEquals("http://maps.google.com/maps?saddr=3.0,4.0&daddr=1.0,2.0", routeUrl(next(select, ShowRouteActivity.class)));

        // The Cancel item finishes the selection screen without picking a point.
        contextMenu(select.getListView(), 0, "Cancel");
        assertTrue(select.isFinishing());
    }

    @Test
    public void routeFromHereStartsAtTheGpsFixAndNeedsTheGps() {
        gpsOff();
        DataActivity data = homeAndWork();
        contextMenu(data.getListView(), 1, "Route from here to this point");
        // With GPS off, the item raises this alert and starts no activity.
        assertEquals("Your GPS device in not enabled! Enable it and try again", alert());
        assertNull(shadowOf(data).getNextStartedActivity());

        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        contextMenu(data.getListView(), 1, "Route from here to this point");
        // With GPS on but no fix yet, still nothing is started.
        assertNull(shadowOf(data).getNextStartedActivity());
        // A fix of age 0 is fresh. Its degrees go into saddr unscaled (5.5,6.5), and daddr is
        // Home.
        giveFix(5.5, 6.5, 0);
        contextMenu(data.getListView(), 1, "Route from here to this point");
        assertEquals("http://maps.google.com/maps?saddr=5.5,6.5&daddr=1.0,2.0", routeUrl(next(data, ShowRouteActivity.class)));
    }
}
