/*
 * Shows a map whose markers live in a SQLite "marker" table, and lets the user store the GPS
 * position, add markers by double-tapping empty ground, and view or edit them by tapping a marker.
 * onCreate builds the map, starts GPS updates and creates two overlays. The gesture listener on
 * the first overlay sends single taps to a details text view and double taps to the add or modify
 * activities. Their results return through onActivityResult, which re-reads the row and redraws
 * it. Every lookup matches rows on exact integer microdegree latitude and longitude, so a marker's
 * coordinates act as its key.
 */
package nak.whereisfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

import de.android1.overlaymanager.ManagedOverlay;
import de.android1.overlaymanager.ManagedOverlayGestureDetector;
import de.android1.overlaymanager.ManagedOverlayItem;
import de.android1.overlaymanager.OverlayManager;
import de.android1.overlaymanager.ZoomEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implementing LocationListener lets the activity be passed to requestLocationUpdates. The
 * callbacks are empty, so positions are read on demand with getLastKnownLocation.
 */
public class MapsActivity extends MapActivity implements LocationListener{

	/*Declarations*/
	Cursor cursor;
	/**
	 * Owns both overlays below; both come from createOverlay in onCreate before any other method
	 * touches them.
	 */
	OverlayManager overlayManager;
	/**
	 * Holds the database-backed markers and is the only overlay given the gesture listener, so
	 * only its items reach onSingleTap and onDoubleTap with a non-null item.
	 */
	ManagedOverlay managedOverlay;
	/**
	 * Holds star markers for "Show My Location". Those points are never written to the database.
	 */
	ManagedOverlay simpleOverlay;
	MapView mapView;
	/**
	 * Request codes for startActivityForResult, matched by the switch in onActivityResult.
	 */
	protected static final int MODIFY_MARKER_ACTIVITY = 4;
	protected static final int ADD_MARKER_ACTIVITY = 3;
	Context context;
	ManagedOverlayItem managedOverlayItem;
	/**
	 * The marker last double-tapped. It is removed from managedOverlay when the modify activity
	 * returns RESULT_OK, where it is replaced, or RESULT_FIRST_USER.
	 */
	ManagedOverlayItem selectedItem;
	/**
	 * onStart runs again each time the activity becomes visible, for example after returning from
	 * the add or modify activity. This flag stops the marker passed in the launch intent from
	 * being added a second time.
	 */
	boolean passedMarkerShown;
	Drawable drawable;
	private LocationManager myLocationManager;
	private MyLocationOverlay myLocationOverlay;
	private DatabaseHelper myDatabaseHelper;
	/**
	 * Re-fetched from the DatabaseHelper singleton before each use. The overwrite dialog in
	 * InsertPoint reads this field when its button is pressed.
	 */
	private SQLiteDatabase sqliteDatabase;
	private MapController myMapController;
	
	/*Menu items*/
	private static final int MENU_SHOW_MY_LOCATION = 5;
	/**
	 * Item ids for onCreateOptionsMenu, matched in onOptionsItemSelected.
	 */
	private static final int MENU_STORE_MY_LOCATION = 1;
	private static final int MENU_HELP = 2;
	private static final int MENU_SATELLITE_VIEW= 7;
	private static final int MENU_MAP_VIEW = 8;
	private static final int MENU_MY_LOCATION = 0;
	/**
	 * Request code for the help activity. onActivityResult has no case for it, so that result
	 * passes through the switch untouched.
	 */
	private static final int SHOW_HELP = 6;
	
	ManagedOverlayGestureDetector.OnOverlayGestureListener gestureListener;
	
@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Built before the overlays exist so it is ready to attach to managedOverlay further down.
		gestureListener = createGestureListener();

		setContentView(R.layout.maptabview);
		mapView = (MapView)findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapView.setSatellite(true);
		myMapController = mapView.getController();
		// Kept when a GPS fix exists; the no-fix branch below lowers it to 3.
		myMapController.setZoom(15);
		
		
		myLocationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
		// Every 2000 ms, with no minimum distance. The updates themselves are ignored, but the
		// request keeps the GPS provider active so getLastKnownLocation can return recent fixes.
		myLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this);
		
		// When GPS is disabled or has no fix yet, the map starts at a fixed point at zoom 3 in place
		// of the zoom 15 set above.
		if (!myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) == null){
	        // Without a GPS fix, start from a fixed default point at a wide zoom
    		int InitLatitude = 43400000;
    		// GeoPoint takes integer microdegrees, so these are already scaled values.
    		int InitLontitude = -101847950;
    		GeoPoint initGeoPoint = new GeoPoint(InitLatitude,InitLontitude);
    		myMapController.setZoom(3);
	       	CenterLocation(initGeoPoint);
		}
		else{
		// Location gives degrees as a double. Multiplying by 1E6 and casting truncates toward
		// zero, e.g. 12.5 becomes 12500000 and -0.0000015 becomes -1.
		int InitLatitude =(int)(myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLatitude() * 1E6);
		int InitLontitude =(int)(myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLongitude() * 1E6);
		GeoPoint initGeoPoint = new GeoPoint(InitLatitude,InitLontitude);
		CenterLocation(initGeoPoint);
		};

		
		
		overlayManager = new OverlayManager(getApplication(), mapView);
		// Each overlay gets its own default marker drawable, which is used for the items created
		// in it.
		managedOverlay = overlayManager.createOverlay("FirstOverlay", MapsActivity.this.getResources().getDrawable(R.drawable.deeppink));
		simpleOverlay = overlayManager.createOverlay("simpleOverlay", MapsActivity.this.getResources().getDrawable(android.R.drawable.btn_star_big_on));
		managedOverlay.setOnOverlayGestureListener(gestureListener);
		// Runs after both overlays exist and the listener is attached.
		overlayManager.populate();
		
		
	    };



@Override
protected void onStart() {

	super.onStart();
	
	/*GETTING MARKER IF ANY FOR SHOW*/
    Bundle b = getIntent().getExtras();
    // Extras are null when the activity is started without a bundle; then nothing is shown.
    if (b != null){
	int lat = b.getInt("lat");
    int lon = b.getInt("lon");
    // A marker is drawn only for real coordinates, and only until one has been shown once.
    if (lat !=-1 && lon !=-1 && !passedMarkerShown){
       
    	myDatabaseHelper = DatabaseHelper.getInstance(this);
    	sqliteDatabase = myDatabaseHelper.getDatabase();
        String[] columns1= new String[] {"latitude", "longitude", "snippet", "title"};
        // Finds the stored row by exact microdegree coordinates; only the first match is read.
        Cursor c = sqliteDatabase.query("marker", columns1, "latitude=\'"+ lat + "\'" + " and longitude=" + "\'"+ lon + "\'", null, null, null, null);
        // The activity takes over closing this cursor with its own lifecycle.
        startManagingCursor(c);
    	if (c.moveToFirst()) { 
    		String title = c.getString(c.getColumnIndex("title"));
            String snippet = c.getString(c.getColumnIndex("snippet"));
    		GeoPoint initGeoPoint = new GeoPoint(lat,lon);
    		mapView = (MapView)findViewById(R.id.mapview);
    		myMapController = mapView.getController();
    		// Zoom 17 is closer than the default 15, focusing on the single passed marker.
    		myMapController.setZoom(17);
    		CenterLocation(initGeoPoint);
    		managedOverlay.createItem(initGeoPoint,title,snippet);
    		// Set only when a row was found, so a missing row is looked up again on the next
    		// onStart.
    		passedMarkerShown = true;
    	};
    	
	}
    }
    };


@Override
protected void onDestroy() {
	// The location updates requested in onCreate end with the activity.
	myLocationManager.removeUpdates(this);
	super.onDestroy();
}

/**
 * Required by MapActivity; false because the map draws no route.
 */
protected boolean isRouteDisplayed() {
	return false;
}

////////////////////////////MENU//////////////////////////////////////

@Override
public boolean onCreateOptionsMenu(Menu menu){
	
	// All items use order 0, so they appear in the order added.
	menu.add(0, MENU_SHOW_MY_LOCATION, 0, "Show My Location").setIcon(R.drawable.map1);
	menu.add(0, MENU_STORE_MY_LOCATION, 0, "Store My Location").setIcon(R.drawable.data1);
	menu.add(0, MENU_SATELLITE_VIEW, 0, "Satellite view");
	menu.add(0, MENU_MAP_VIEW, 0, "Map view");
	menu.add(0, MENU_HELP, 0, "help").setIcon(android.R.drawable.ic_menu_help);
	
	return true;
}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	// Assigned once, in the show-location branch, which lets the "Yes" listener there capture it.
	GeoPoint CurrentGeoPoint;
	long tim;
	
	
	switch (item.getItemId()) {
	    case MENU_STORE_MY_LOCATION:
		// Three outcomes: GPS off gives a blocking dialog, GPS on without a fix gives a toast, and
		// only a real fix reaches StoreMyLocation.
		if (!myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Your GPS device in not enabled! You cannot store your current position!")
                   .setCancelable(false)
                   .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                       }
                   });
            AlertDialog alert = builder.create();
            alert.show();
		}
		else if (myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) == null) {
			Toast.makeText(this, "Your GPS device has no position yet! You cannot store your current position!", Toast.LENGTH_LONG).show();
		}
		else {
			StoreMyLocation();
		}
	    return true;

	    case MENU_SHOW_MY_LOCATION: 
		
		if (!myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Your GPS device in not enabled! You cannot see your current position!")
                   .setCancelable(false)
                   .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                       }
                   });
            AlertDialog alert = builder.create();
            alert.show();
		}
		else if (myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) == null) {
			Toast.makeText(this, "Your GPS device has no position yet! You cannot see your current position!", Toast.LENGTH_LONG).show();
		}
		else {
			
	    	 CurrentGeoPoint = new GeoPoint((int)(myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLatitude() * 1E6),
	    			 						(int)(myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLongitude() * 1E6));
	    	
	    	Location loc = myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	    	tim = loc.getTime();
	    	// A fix older than 10 minutes (600000 ms) needs confirmation; a fix 900000 ms old
	    	// shows the dialog, one 60000 ms old is drawn at once.
	    	if (System.currentTimeMillis() - tim > 10 * 60 * 1000){
	            AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setMessage("Your best current position has taken at " + easyDateFormat("MM/dd/yy HH:mm:ss",
	            tim) +
	            		" Do you want to display this position?")
	                   .setCancelable(false)
	                   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                       public void onClick(DialogInterface dialog, int id) {
	                    	   mapView = (MapView)findViewById(R.id.mapview);
		                        myMapController = mapView.getController();
		                        myMapController.setZoom(15);
		                        // Each confirmed show adds another star to simpleOverlay; earlier
		                        // stars stay.
		                        simpleOverlay.createItem(CurrentGeoPoint);
		                        CenterLocation(CurrentGeoPoint);
	                       }
	                   })
	                   .setNegativeButton("No", new DialogInterface.OnClickListener() {
	                       public void onClick(DialogInterface dialog, int id) {
	                            dialog.cancel();
	                       }
	                   });
	            AlertDialog alert = builder.create();
	            alert.show();
	    	}
	    	else{
	    	mapView = (MapView)findViewById(R.id.mapview);
	        myMapController = mapView.getController();
	        myMapController.setZoom(15);
	        simpleOverlay.createItem(CurrentGeoPoint);
	        CenterLocation(CurrentGeoPoint);
	    	}
	    return true;}
		
	    case MENU_SATELLITE_VIEW:
	    	mapView = (MapView)findViewById(R.id.mapview);
	        // Satellite imagery is also what onCreate starts with; MENU_MAP_VIEW switches back to
	        // the street map.
	        mapView.setSatellite(true);
	        
	    return true;
         
	    case MENU_MAP_VIEW:
	    	
	    	mapView = (MapView)findViewById(R.id.mapview);
			mapView.setSatellite(false);
	    return true;
  
	    case MENU_HELP:
	    	Intent toStartHelp = new Intent();
	    	// The help activity is named explicitly by package and class.
	    	toStartHelp.setClassName("nak.whereisfree", "nak.whereisfree.HelpActivity");
	    	startActivityForResult(toStartHelp, SHOW_HELP);
	    return true;
	    
		}
	// Ids with no case are also reported as handled.
	return true;
}

//////////////STORE MY LOCATION////////////////////////
public void StoreMyLocation(){
	
	// Precondition: GPS is enabled and getLastKnownLocation is non-null, which the menu handler
	// checks before calling.
	GeoPoint CurrentGeoPoint = new GeoPoint((int)(myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLatitude() * 1E6),
			(int)(myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLongitude() * 1E6));
	
	Location loc = myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	long tim = loc.getTime();
	
	// A stricter staleness limit than showing: a fix 5000 ms old asks first, one 3000 ms old is
	// stored directly.
	if (System.currentTimeMillis() - tim > 4000){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your best current position has taken at " + easyDateFormat("MM/dd/yy HH:mm:ss",
        tim) +
        		" Do you want to store this position?")
               .setCancelable(false)
               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   // Inserts the point captured when the dialog was built, not a newer fix.
                	   InsertPoint(CurrentGeoPoint);
                   }
               })
               .setNegativeButton("No", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                   }
               });
        AlertDialog alert = builder.create();
        alert.show();
	}
	
	else{
		InsertPoint(CurrentGeoPoint);
	}
};

////////////////////////////////////////////
private void InsertPoint(final GeoPoint CurrentGeoPoint){  
	
	myDatabaseHelper = DatabaseHelper.getInstance(this);
	sqliteDatabase = myDatabaseHelper.getDatabase();
	// The row is built before the duplicate check, so both the overwrite path and the direct
	// insert store the same values.
	ContentValues values= new ContentValues();
	values.put("latitude", CurrentGeoPoint.getLatitudeE6());
	values.put("longitude", CurrentGeoPoint.getLongitudeE6());
	// The title uses the insert time, not the fix time. The same value goes into the "time" column
	// and the toast.
	final long time= System.currentTimeMillis();
	values.put("title", "Location at " + easyDateFormat("MM/dd/yy HH:mm:ss", time));
	values.put("snippet", "");
	values.put("time", time);
	String[] columns1= new String[] {"latitude", "longitude", "snippet", "title", "time"};
	// A stored row with the same exact coordinates counts as a duplicate.
	Cursor c = sqliteDatabase.query("marker", columns1, "latitude=\'"+ CurrentGeoPoint.getLatitudeE6() + "\'" + " and longitude=" + "\'"+ CurrentGeoPoint.getLongitudeE6() + "\'", null, null, null, null);
	startManagingCursor(c);
	if (c.moveToFirst()) { 
		String title = c.getString(c.getColumnIndex("title"));
	    String snippet = c.getString(c.getColumnIndex("snippet"));
	    long tim = c.getLong(c.getColumnIndex("time"));

	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("A point\n (title=" + title + "\nDetails=" + snippet + "\ntime=" + easyDateFormat("MM/dd/yy HH:mm:ss",
            tim) + ")\n with the same coordinations already exist in your database! Do you want to overwrite it?")
               .setCancelable(false)
               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   // Deletes every row with these coordinates before inserting, so one row
                	   // remains for the point.
                	   sqliteDatabase.delete("marker", "latitude=\'"+ CurrentGeoPoint.getLatitudeE6() + "\'" + " and longitude=" + "\'"+ CurrentGeoPoint.getLongitudeE6() + "\'", null);
                		 // SQLiteDatabase.insert returns -1 when the row cannot be written.
                		 if(sqliteDatabase.insert("marker",null, values)!=-1) 
               				 {
               			     // Inside the listener, this is the click listener, so the application
               			     // context is used for the toast.
               			     Toast.makeText(getApplicationContext(), "Your current location inserted with title\n \"Location at " + easyDateFormat("MM/dd/yy HH:mm:ss", time) + "\"", Toast.LENGTH_SHORT).show();
               				 }
               			 else{
               			 Toast.makeText(getApplicationContext(), "Your current location NOT inserted because of database problem!!! Check your data and try again.", Toast.LENGTH_LONG).show();
               			 };
                   }
               })
               .setNegativeButton("No", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                   }
               });
        AlertDialog alert = builder.create();
        alert.show();
		
	} else {
	 // No duplicate, so the row is inserted at once. Only the database changes; no overlay item is
	 // created.
	 if(sqliteDatabase.insert("marker",null, values)!=-1) 
		 {
	 Toast.makeText(this, "Your current location inserted with title\n \"Location at " + easyDateFormat("MM/dd/yy HH:mm:ss", time) + "\"", Toast.LENGTH_SHORT).show();
		 }
	 else{
     Toast.makeText(this, "Your current location NOT inserted because of database problem!!! Check your data and try again.", Toast.LENGTH_LONG).show();
	 };
	};
	
	
};

/////////////////////////////////////////////
private void CenterLocation(GeoPoint centerGeoPoint){
	// Pans smoothly to the point at whatever zoom the caller set beforehand.
	myMapController.animateTo(centerGeoPoint);
	
}

////////////////////////////GESTURE LISTENER///////////////////////////////////////////////

public ManagedOverlayGestureDetector.OnOverlayGestureListener createGestureListener(){
	
	// Only the tap handlers consume events. Scroll and zoom return false, so the map keeps its own
	// handling.
	return new ManagedOverlayGestureDetector.OnOverlayGestureListener() {
		
		
		public boolean onDoubleTap(MotionEvent e, ManagedOverlay overlay,
				GeoPoint point, ManagedOverlayItem item) {
			
			// item is non-null when the double tap hit a marker in managedOverlay.
			if (item != null){
			    
			    GeoPoint MarkerPoint = item.getPoint();
			    
			    int lat = MarkerPoint.getLatitudeE6();
			    int lon = MarkerPoint.getLongitudeE6();
			    Bundle b = new Bundle();
			    // Sent as microdegree ints under "lat" and "lon", the same keys onActivityResult
			    // reads back.
			    b.putInt("lat", lat);
			    b.putInt("lon", lon);
				Intent LaunchModifyMarkerActivityByBundle = new Intent();
				LaunchModifyMarkerActivityByBundle.putExtras(b);
				LaunchModifyMarkerActivityByBundle.setClassName("nak.whereisfree", "nak.whereisfree.ModifyMarkerActivity");
                // Stored before launching so onActivityResult can remove this exact item.
                selectedItem = item;
				startActivityForResult(LaunchModifyMarkerActivityByBundle, MODIFY_MARKER_ACTIVITY);			
				}
			
				else { 
			    // The tap's screen pixels are turned into map coordinates through the current
			    // projection.
			    GeoPoint MarkerPoint = mapView.getProjection().fromPixels((int) e.getX(), (int) e.getY());
			    int lat = MarkerPoint.getLatitudeE6();
				int lon = MarkerPoint.getLongitudeE6();
			    Bundle b = new Bundle();
			    b.putInt("lat", lat);
				b.putInt("lon", lon);
				Intent LaunchAddMarkerActivityByBundle = new Intent();
				LaunchAddMarkerActivityByBundle.putExtras(b);
				LaunchAddMarkerActivityByBundle.setClassName("nak.whereisfree", "nak.whereisfree.AddMarkerActivity");
				startActivityForResult(LaunchAddMarkerActivityByBundle, ADD_MARKER_ACTIVITY);				
			};
			
	    // Both branches consume the double tap.
	    return true;
		}

				
		public boolean onScrolled(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY, ManagedOverlay overlay) {
			return false;
		}

		public boolean onSingleTap(MotionEvent e, ManagedOverlay overlay,
				GeoPoint point, ManagedOverlayItem item) {
			if (item != null){
		    
				    GeoPoint MarkerPoint = item.getPoint();
				    // Three separate queries by the marker's coordinates; a missing row gives null
				    // text, replaced by "", and time 0.
				    String MarkerSnippet = GetSnippetFromPoint(MarkerPoint);
				    if (MarkerSnippet==null) {MarkerSnippet="";};
				    String MarkerTitle = GetTitleFromPoint(MarkerPoint);
				    if (MarkerTitle==null) {MarkerTitle="";};
                    long MarkerTime = GetTimeFromPoint(MarkerPoint);
                    TextView t=(TextView)findViewById(R.id.TextView01);
                    // Four heading words, each followed by its value on its own line; the spans
                    // below colour just the headings.
                    t.setText("Coordinates"+"\n"+MarkerPoint.toString()+"\n"+"Details"+"\n"+MarkerSnippet+"\n"+"Title"+"\n"+ MarkerTitle+"\n"+"Time"+"\n"+easyDateFormat("MM/dd/yy HH:mm:ss",MarkerTime),TextView.BufferType.SPANNABLE);
					Spannable str = (Spannable) t.getText();
					// "Coordinates" starts at index 0 and is 11 characters long, so the span
					// covers 0 to 11.
					str.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, str.toString().indexOf("Coordinates")+11 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
					// Each span runs from the heading's first index for the heading's length: 7
					// for "Details", 5 for "Title", 4 for "Time".
					str.setSpan(new ForegroundColorSpan(Color.YELLOW), str.toString().indexOf("Details"), str.toString().indexOf("Details")+7 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
					str.setSpan(new ForegroundColorSpan(Color.YELLOW), str.toString().indexOf("Title"), str.toString().indexOf("Title")+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
					str.setSpan(new ForegroundColorSpan(Color.YELLOW), str.toString().indexOf("Time"), str.toString().indexOf("Time")+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
					

					}
			
					else { 
					    GeoPoint p = mapView.getProjection().fromPixels((int) e.getX(), (int) e.getY());
					    TextView t=(TextView)findViewById(R.id.TextView01);
		                // Dividing by the double 1E6 gives decimal degrees, e.g. 12345678 becomes
		                // 12.345678, so the text reads like "Lat. 12.345678, Lon.-3.5".
		                t.setText("Lat. "+p.getLatitudeE6()/1E6+", Lon."+p.getLongitudeE6()/1E6, TextView.BufferType.SPANNABLE);
						Spannable str = (Spannable) t.getText();
						// The first "." is at index 3, so "Lat" is coloured.
						str.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, str.toString().indexOf(".") , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
						// The numbers contain no "L", so lastIndexOf finds "Lon" and colours its 3
						// letters.
						str.setSpan(new ForegroundColorSpan(Color.YELLOW), str.toString().lastIndexOf("L"), str.toString().lastIndexOf("L")+3 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

					};
			
			
			return true;
		}

		public void onLongPress(MotionEvent e, ManagedOverlay overlay) {
			
		}

		public void onLongPressFinished(MotionEvent e, ManagedOverlay overlay,
				GeoPoint point, ManagedOverlayItem item) {
	
		
		}

		// Returning false leaves zooming to the map.
		public boolean onZoom(ZoomEvent ze, ManagedOverlay overlay) {
			
			return false;
		
		}
		
	}; 

}

////////////////////////ACTIVITY RESULTS//////////////////////////////////////
@Override
public void onActivityResult(int reqCode, int resultCode, Intent data) {
	super.onActivityResult(reqCode, resultCode, data);
	switch(reqCode){
	case MapsActivity.ADD_MARKER_ACTIVITY:
	{
	if (resultCode == Activity.RESULT_OK) {
		Bundle b = data.getExtras();
	    // -1 is the default when a key is absent; the check below then skips the update.
	    int lat = b.getInt("lat", -1);
	    int lon = b.getInt("lon", -1);

	    if (lat != -1 && lon != -1){
	        myDatabaseHelper = DatabaseHelper.getInstance(this);
	    	sqliteDatabase = myDatabaseHelper.getDatabase();
	        String[] columns1= new String[] {"latitude", "longitude", "snippet", "title", "time"};
	        // Re-reads the row for the returned coordinates and draws it only if it exists.
	        Cursor c = sqliteDatabase.query("marker", columns1, "latitude=" + "\'"+ lat + "\'"+" and longitude=" + "\'" + lon +"\'", null, null, null, null);
	        startManagingCursor(c);
	    	if (c.moveToFirst()) { 
	    		String title = c.getString(c.getColumnIndex("title"));
	            String snippet = c.getString(c.getColumnIndex("snippet"));
	    		GeoPoint initGeoPoint = new GeoPoint(lat,lon);
	    		mapView = (MapView)findViewById(R.id.mapview);
	    		myMapController = mapView.getController();
	    		myMapController.setZoom(17);   
	    		CenterLocation(initGeoPoint);
	    		
	    		managedOverlayItem = new ManagedOverlayItem(initGeoPoint,title,snippet);
	    	    managedOverlay.createItem(initGeoPoint,title,snippet);
	            // Unlike the modify case, this branch calls populate again after adding the item.
	            overlayManager.populate();
	    	}	    	
	}
			 
		};		
	
	}
	break;
	case MapsActivity.MODIFY_MARKER_ACTIVITY:
	{
	if (resultCode == Activity.RESULT_OK) {
		Bundle b = data.getExtras();
	    int lat = b.getInt("lat", -1);
	    int lon = b.getInt("lon", -1);
        
	    
	    
	    
	    if (lat != -1 && lon != -1){
	        myDatabaseHelper = DatabaseHelper.getInstance(this);
	    	sqliteDatabase = myDatabaseHelper.getDatabase();
	        String[] columns1= new String[] {"latitude", "longitude", "snippet", "title", "time"};
	        Cursor c = sqliteDatabase.query("marker", columns1, "latitude=" + "\'"+ lat + "\'"+" and longitude=" + "\'" + lon +"\'", null, null, null, null);
	        startManagingCursor(c);
	    	if (c.moveToFirst()) { 
	    		String title = c.getString(c.getColumnIndex("title"));
	            String snippet = c.getString(c.getColumnIndex("snippet"));
	    		GeoPoint initGeoPoint = new GeoPoint(lat,lon);
	    		mapView = (MapView)findViewById(R.id.mapview);
	    		myMapController = mapView.getController();
	    		myMapController.setZoom(17);   
	    		CenterLocation(initGeoPoint);
	            
	            // The old item goes first because the returned coordinates may differ from the
	            // ones it was drawn at.
	            managedOverlay.remove(selectedItem);
	    	    managedOverlay.createItem(initGeoPoint,title,snippet);
	            
	    	}	    	
	}			 
		
	}else if (resultCode == Activity.RESULT_FIRST_USER){
		
	managedOverlay.remove(selectedItem);
	TextView t=(TextView)findViewById(R.id.TextView01);
    t.setText("");
				
	}
	
	}
	
	break;
	}
	

};

/////////////////////////////////////////////////////////////////////
String GetTitleFromPoint(GeoPoint p) {
// Stays null when no row has these coordinates.
String title = null;	
myDatabaseHelper = DatabaseHelper.getInstance(this);
sqliteDatabase = myDatabaseHelper.getDatabase();
String[] columns= new String[] {"title"};
Cursor c = sqliteDatabase.query("marker", columns, "latitude=" + "\'"+ p.getLatitudeE6() + "\'"+" and longitude=" + "\'" + p.getLongitudeE6() +"\'", null, null, null, null);
startManagingCursor(c);
if (c.moveToFirst()) { 
	title = c.getString(c.getColumnIndex("title"));
}
// The cursor is closed here, so the activity stops managing it first.
stopManagingCursor(c);
c.close();
return title;
	
}
/////////////////////////////////////////////////////////////////////
String GetSnippetFromPoint(GeoPoint p) {
String snippet = null;	
myDatabaseHelper = DatabaseHelper.getInstance(this);
sqliteDatabase = myDatabaseHelper.getDatabase();
String[] columns= new String[] {"snippet"};
Cursor c = sqliteDatabase.query("marker", columns, "latitude=" + "\'"+ p.getLatitudeE6() + "\'"+" and longitude=" + "\'" + p.getLongitudeE6() +"\'", null, null, null, null);
startManagingCursor(c);
if (c.moveToFirst()) { 
	snippet = c.getString(c.getColumnIndex("snippet"));
}					
// Closed at once, as in GetTitleFromPoint.
stopManagingCursor(c);
c.close();
return snippet;

}
/////////////////////////////////////////////////////
long GetTimeFromPoint(GeoPoint p) {
// Stays 0 when no row matches. easyDateFormat then formats the start of the epoch.
long time = 0;	
myDatabaseHelper = DatabaseHelper.getInstance(this);
sqliteDatabase = myDatabaseHelper.getDatabase();
String[] columns= new String[] {"time"};
Cursor c = sqliteDatabase.query("marker", columns, "latitude=" + "\'"+ p.getLatitudeE6() + "\'"+" and longitude=" + "\'" + p.getLongitudeE6() +"\'", null, null, null, null);
startManagingCursor(c);
if (c.moveToFirst()) { 
	time = c.getLong(c.getColumnIndex("time"));
}
stopManagingCursor(c);
c.close();
				
return time;

}



/////////////////////////////////////////////
public void onLocationChanged(Location location) {
	
}
///////////////////////////////////////////////////////

public void onProviderDisabled(String provider) {
	
}
///////////////////////////////////////


public void onProviderEnabled(String provider) {
	
}
///////////////////////////////////////////////



public void onStatusChanged(String provider, int status, Bundle extras) {
	
}
/**
 * Formats epoch milliseconds with the given pattern, using the default locale and time zone. A new
 * formatter is built on each call.
 */
public String easyDateFormat(String format, long date){
	Date today = new Date(date);
	SimpleDateFormat formatter = new SimpleDateFormat(format);
	String datenewformat = formatter.format(today);
	return datenewformat;
	};

};
