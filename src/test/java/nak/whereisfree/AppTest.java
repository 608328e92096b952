package nak.whereisfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the tests do as the user and the device: GPS fixes, taps, menus, dialogs and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Context app = RuntimeEnvironment.getApplication();

    /** The helper is one instance for the whole process; each test starts on a new database. */
    @After
    public void closeDatabase() {
        // Without this close, the next test would get the shared helper still holding the previous
        // test's database.
        DatabaseHelper.getInstance(app).close();
    }

    protected LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    protected void giveFix(double latitude, double longitude, long ageMillis) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix time is set ageMillis in the past, so tests can make a fix old enough for the
        // app's "old fix" question; 0 gives a fresh fix.
        fix.setTime(System.currentTimeMillis() - ageMillis);
        // The simulated fix becomes the GPS provider's last known location, which the activities
        // read when they start.
        shadowOf(locationManager()).simulateLocation(fix);
    }

    protected void gpsOff() {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    protected void insertMarker(int lat, int lon, String title, String snippet, long time) {
        ContentValues values = new ContentValues();
        values.put("latitude", lat);
        values.put("longitude", lon);
        values.put("title", title);
        values.put("snippet", snippet);
        values.put("time", time);
        // Latitude and longitude are microdegrees, so 1000000 is 1.0 degree.
        DatabaseHelper.getInstance(app).getDatabase().insert("marker", null, values);
    }

    protected int markerCount() {
        return (int) DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(app).getDatabase(), "marker");
    }

    /** The launcher, started with the given intent, and the activity of its tab, started from the tab's intent. */
    protected <T extends Activity> ActivityController<T> tab(Intent launch, String tag, Class<T> type) {
        // setup runs create, start and resume, so the tab specs exist before they are read.
        WhereIsMain main = Robolectric.buildActivity(WhereIsMain.class, launch).setup().get();
        // This intent is the one WhereIsMain built, so it carries any extras the launch intent
        // had.
        Intent content = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
        return Robolectric.buildActivity(type, content).setup();
    }

    protected MapsActivity mapTab() {
        return tab(new Intent(), "map", MapsActivity.class).get();
    }

    protected DataActivity dataTab() {
        return tab(new Intent(), "data", DataActivity.class).get();
    }

    /** Starts the activity that the given one asked for last, from the intent it sent. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // peek leaves the intent queued, so giveResult can still take it afterwards with
        // getNextStartedActivity.
        return Robolectric.buildActivity(type, shadowOf(from).peekNextStartedActivity()).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    protected void giveResult(Activity from, Activity finished) {
        // Each call uses up one started intent, so it must come after next() for the same screen.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private void touch(View view, long downTime, long time, int action) {
        // The event lands in the view's centre; a view not yet laid out has size 0, so the point
        // is 0,0.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, view.getWidth() / 2, view.getHeight() / 2, 0));
    }

    /** A tap in the middle of the view, confirmed once the double tap time has passed. */
    protected void tap(View view) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN);
        touch(view, t, t + 50, MotionEvent.ACTION_UP);
        // Idling a second lets the double tap timeout pass, so the gesture counts as a single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN);
        touch(view, t, t + 50, MotionEvent.ACTION_UP);
        // The second press comes 100 ms after the first, inside the double tap window.
        touch(view, t + 100, t + 100, MotionEvent.ACTION_DOWN);
        touch(view, t + 100, t + 150, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Picks the options menu item with the given title. */
    protected void menu(Activity activity, String title) {
        RoboMenu menu = new RoboMenu(activity);
        // The activity builds the menu itself, so titles must match the app's menu text exactly.
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                activity.onOptionsItemSelected(menu.getItem(i));
                return;
            }
        }
        // A title that was renamed in the app fails here instead of letting the test pass without
        // picking anything.
        throw new AssertionError("no menu item " + title);
    }

    /** Long-presses a list row and picks the context menu item with the given title. */
    protected void contextMenu(ListView list, int position, String title) {
        // position is a child index, so the row must be on screen; the context menu shows up as an
        // alert dialog of menu items.
        list.getChildAt(position).performLongClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        for (int i = 0; i < dialog.getAdapter().getCount(); i++) {
            if (((MenuItem) dialog.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                dialog.clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no context menu item " + title);
    }

    protected static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    protected static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs whatever the button posted before the test checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
