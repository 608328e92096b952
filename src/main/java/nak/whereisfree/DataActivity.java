/*
 * Shows every row of the marker table from the shared database as a list, newest first by time
 * until the options menu re-sorts it by title or by snippet. Long-pressing a row opens a context
 * menu whose actions read that row's latitude and longitude and pass them as "lat"/"lon" extras to
 * other activities, launched by class name. The route-from-here action instead pairs the row with
 * the current GPS fix. Of the launched activities' results, only those from the edit/delete screen
 * are acted on, by requerying the cursor held in cc.
 */
package nak.whereisfree;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

public class DataActivity extends ListActivity implements LocationListener{
	
	    private DatabaseHelper myDatabaseHelper;
	    private SQLiteDatabase sqliteDatabase;
	    SimpleCursorAdapter notes;
	    Cursor cc;
	    
	    private LocationManager myLocationManager = null;
	    
	    /**
	     * Menu.FIRST is 1, so the context-menu ids are 0, 1, 2, 5, 6 and 12 and the sort ids are
	     * 7, 8 and 9; none of them overlap.
	     */
	    private static final int EDIT_DELETE_ID = 0;
	    private static final int DETAILS_ID = Menu.FIRST;
	    private static final int SHOW_ID = Menu.FIRST + 1;
	    
	    private static final int ROUTE_FROM_ID = Menu.FIRST + 4;
	    private static final int ROUTE_TO_ID = Menu.FIRST + 5;
	    private static final int ROUTE_FROM_CURRENT_TO_ID = Menu.FIRST + 11;
	    
	    private static final int SORT_BY_TIME = Menu.FIRST + 6;
	    private static final int SORT_BY_TITLE = Menu.FIRST + 7;
	    private static final int SORT_BY_DETAILS = Menu.FIRST + 8;
	    
	    /**
	     * These are request codes for startActivityForResult; ROUTE_FROM_CURRENT_TO_ID (12) is
	     * also reused as a request code.
	     */
	    private static final int MODIFY_MARKER_ACTIVITY = 3; // for the Edit/Delete
	    private static final int DETAILS_MARKER_ACTIVITY = 4; // for the Details
	    
	    private static final int ROUTE_FROM_ACTIVITY = 10; // for Route From
	    private static final int ROUTE_TO_ACTIVITY = 11; // for Route To
	    /**
	     * Records the current ordering as an SQL ORDER BY clause; onCreate reads it when it builds
	     * the first cursor.
	     */
	    String OrderBy="time desc";

		@Override
	    public void onCreate(Bundle icicle) {
	        super.onCreate(icicle);	        
	        setContentView(R.layout.showmarkers);
	        
	    	myDatabaseHelper = DatabaseHelper.getInstance(this);  //call to Datebase Singleton
			sqliteDatabase = myDatabaseHelper.getDatabase();      //call to Datebase Singleton
	                  
	        
			// The same array is both the query projection and the adapter's source columns. The
			// two view ids line up with title and snippet. "_id" must be present because
			// CursorAdapter requires a column of that name.
			String[] columnNames = { "title", "snippet", "latitude", "longitude", "time", "_id"};
	        cc = sqliteDatabase.query("marker", columnNames, null, null, null, null, OrderBy);
			// Letting the activity manage the cursor ties its deactivate, requery and close to the
			// activity lifecycle.
			startManagingCursor(cc);
	        notes = new SimpleCursorAdapter(this, R.layout.row, cc, columnNames, new int[] { R.id.TextView111, R.id.TextView112 }); 
	    	setListAdapter(notes); //set the list on the screen
	    	registerForContextMenu(getListView());
	 	        
	    }
		
		@Override
	    protected void onResume() {
	        super.onStart();          
	 	    // Re-Querying Datebase
	 	    SimpleCursorAdapter ca = (SimpleCursorAdapter) this.getListAdapter();
	   	    if (ca != null) {
	   	        // Requerying on each resume picks up rows that other screens inserted, changed or
	   	        // deleted while this list was hidden.
	   	        ca.getCursor().requery();
	   	    }	 	            
	    }

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			
			menu.add(0, SORT_BY_TIME, 0, "Sort by time");
			menu.add(0, SORT_BY_TITLE, 0, "Sort by title");
			menu.add(0, SORT_BY_DETAILS, 0, "Sort by details");
			
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean result = false;
			switch (item.getItemId())
			{
			case SORT_BY_TIME:
			{		
				// RE-QUERYING THE DATABASE
				OrderBy="time desc";
				// Each sort case builds a new cursor and adapter in place of the old ones. Because
				// cc is reassigned, later requeries in onActivityResult keep the chosen order.
				myDatabaseHelper = DatabaseHelper.getInstance(this);
				sqliteDatabase = myDatabaseHelper.getDatabase();      //call to Datebase Singleton
		        String[] columnNames = { "title", "snippet", "latitude", "longitude", "time", "_id"};
		        cc = sqliteDatabase.query("marker", columnNames, null, null, null, null, "time desc");
				startManagingCursor(cc);
		        notes = new SimpleCursorAdapter(this, R.layout.row, cc, columnNames, new int[] { R.id.TextView111, R.id.TextView112 }); 
		    	setListAdapter(notes); //set the list on the screen

				result = true;
				break;
			}
			case SORT_BY_TITLE:
			{		
				// RE-QUERYING THE DATABASE
				OrderBy="title";
				myDatabaseHelper = DatabaseHelper.getInstance(this);
				sqliteDatabase = myDatabaseHelper.getDatabase();      //call to Datebase Singleton
		        String[] columnNames = { "title", "snippet", "latitude", "longitude", "time", "_id"};
		        cc = sqliteDatabase.query("marker", columnNames, null, null, null, null, "title");
				startManagingCursor(cc);
		        notes = new SimpleCursorAdapter(this, R.layout.row, cc, columnNames, new int[] { R.id.TextView111, R.id.TextView112 }); 
		    	setListAdapter(notes); //set the list on the screen
				
				result = true;
				break;
			}
			case SORT_BY_DETAILS:
			{
				// RE-QUERYING THE DATABASE
				OrderBy="snippet";
				myDatabaseHelper = DatabaseHelper.getInstance(this);
				sqliteDatabase = myDatabaseHelper.getDatabase();      //call to Datebase Singleton
		        String[] columnNames = { "title", "snippet", "latitude", "longitude", "time", "_id"};
		        cc = sqliteDatabase.query("marker", columnNames, null, null, null, null, "snippet");
				startManagingCursor(cc);
		        notes = new SimpleCursorAdapter(this, R.layout.row, cc, columnNames, new int[] { R.id.TextView111, R.id.TextView112 }); 
		    	setListAdapter(notes); //set the list on the screen
				
				result = true;
				break;
			}
			}
			return result;
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			
			super.onCreateContextMenu(menu, v, menuInfo);
			
			menu.add(0, EDIT_DELETE_ID, 0, "Edit OR Delete the point");
			menu.add(0, DETAILS_ID, 1, "Show Details of the point");
			menu.add(0, SHOW_ID, 1, "Show the point in the map");
			menu.add(0, ROUTE_FROM_ID, 1, "Route from this point to...");
			menu.add(0, ROUTE_TO_ID, 1, "Route to this point from...");
			menu.add(0, ROUTE_FROM_CURRENT_TO_ID, 1, "Route from here to this point");
			
		}

		@Override
		public boolean onContextItemSelected(MenuItem item) {
			
			boolean result = false;
			
			AdapterView.AdapterContextMenuInfo info = null;
			try {
			    // Context menus opened on anything other than an adapter view carry other
			    // menu-info types; those are declined by returning false.
			    info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			} catch (ClassCastException e) {
			    return false;
			}

			// For a cursor adapter, getItem moves the adapter's cursor to the pressed row and
			// returns it, so the reads below see that row's columns.
			Cursor cursor = (Cursor)getListAdapter().getItem(info.position);
			startManagingCursor(cursor);
			
			if (cursor == null)
			{
				return false;
			}
			else
			{
			
			switch (item.getItemId())
			{
				case EDIT_DELETE_ID:
				{
					Bundle b = new Bundle();
					int lat = cursor.getInt(cursor.getColumnIndexOrThrow("latitude"));
					int lon = cursor.getInt(cursor.getColumnIndexOrThrow("longitude"));
					b.putInt("lat", lat);
					b.putInt("lon", lon);
					
					Intent i = new Intent();
					i.putExtras(b); 
					// The row's coordinates are enough for the edit screen to find the marker,
					// since the table keeps latitude and longitude unique together.
					i.setClassName("nak.whereisfree", "nak.whereisfree.ModifyMarkerActivity");
					startActivityForResult(i, MODIFY_MARKER_ACTIVITY);
					
			        result = true;
		        	break;
	        	}
	        
				case SHOW_ID:
				{
					Bundle b = new Bundle();
					int lat = cursor.getInt(cursor.getColumnIndexOrThrow("latitude"));
					int lon = cursor.getInt(cursor.getColumnIndexOrThrow("longitude"));
					b.putInt("lat", lat);
					b.putInt("lon", lon);
					
					Intent i = new Intent();
					i.putExtras(b); 
					i.setClassName("nak.whereisfree", "nak.whereisfree.WhereIsMain");
					startActivity(i);
					
					// In order to kill itself and show map
					// closing activity and returing to map-map
					finish();
					
			        
		        	result = true;
		        	break;
	        	}	
				
				case ROUTE_FROM_ID:
				{
					Bundle b = new Bundle();
					int lat = cursor.getInt(cursor.getColumnIndexOrThrow("latitude"));
					int lon = cursor.getInt(cursor.getColumnIndexOrThrow("longitude"));
					b.putInt("lat", lat);
					b.putInt("lon", lon);
					// "src" marks the pressed row as the route's start for the point-selection
					// screen; ROUTE_TO_ID sends "dst" instead.
					b.putString("SrcOrDest","src");
					
					Intent i = new Intent();
					i.putExtras(b); 
					i.setClassName("nak.whereisfree", "nak.whereisfree.SelectPointActivity");
					startActivityForResult(i, ROUTE_FROM_ACTIVITY);			        
		        	result =  true;
		        	break;
					
				}
				
				case ROUTE_TO_ID:
				{
					Bundle b = new Bundle();
					int lat = cursor.getInt(cursor.getColumnIndexOrThrow("latitude"));
					int lon = cursor.getInt(cursor.getColumnIndexOrThrow("longitude"));
					b.putInt("lat", lat);
					b.putInt("lon", lon);
					b.putString("SrcOrDest","dst");
					
					Intent i = new Intent();
					i.putExtras(b); 
					i.setClassName("nak.whereisfree", "nak.whereisfree.SelectPointActivity");
					startActivityForResult(i, ROUTE_TO_ACTIVITY);			        
		        	result =  true;
		        	break;
					
				}	
				case ROUTE_FROM_CURRENT_TO_ID:
				{
					  myLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE); //Location Service
					  
					  // There are three outcomes: GPS disabled gives a dialog, no stored fix gives
					  // a toast, and otherwise the route screen opens. Only the last sets result,
					  // so the first two fall through to super at the end.
					  if (!myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setMessage("Your GPS device in not enabled! Enable it and try again")
							.setCancelable(false)
							.setNegativeButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
						}	
						else if (myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) == null) {
							Toast.makeText(this, "Your GPS device has no position yet! Try again later", Toast.LENGTH_LONG).show();
						}
						else
						{
							// Updates are requested and then removed below before any fix arrives;
							// the route uses getLastKnownLocation, the GPS fix stored already.
							myLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this); //GPS LocationProvider

							Bundle b = new Bundle();
				    	
							// Degrees are scaled to integer millionths, truncating, e.g.
							// 37.4219983 becomes 37421998. The last known fix is read twice, once
							// per axis.
							GeoPoint p = new GeoPoint((int) (myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLatitude()*1E6), (int)(myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLongitude()*1E6));                      
							int lat1 = p.getLatitudeE6();
							int lon1 = p.getLongitudeE6();
							int lat = cursor.getInt(cursor.getColumnIndexOrThrow("latitude"));
							int lon = cursor.getInt(cursor.getColumnIndexOrThrow("longitude"));
							// The pressed row's coordinates go under "latd"/"lond" and the current
							// fix under "lats"/"lons".
							b.putInt("latd", lat);
							b.putInt("lond", lon);
							b.putInt("lats", lat1);
							b.putInt("lons", lon1);
							
							Intent i = new Intent();
							i.putExtras(b); 
							
							myLocationManager.removeUpdates(this); //remove the Locaion Service

							i.setClassName("nak.whereisfree", "nak.whereisfree.ShowRouteActivity");
							startActivityForResult(i, ROUTE_FROM_CURRENT_TO_ID);			        
				        	result =  true;
				        	break;
							
						}
					  // Reached only from the disabled-GPS and no-fix branches.
					  break;
				}
				
				case DETAILS_ID:
				{
					
					Bundle b = new Bundle();
					int lat = cursor.getInt(cursor.getColumnIndexOrThrow("latitude"));
					int lon = cursor.getInt(cursor.getColumnIndexOrThrow("longitude"));
					b.putInt("lat", lat);
					b.putInt("lon", lon);
					
					Intent i = new Intent();
					i.putExtras(b); 
					i.setClassName("nak.whereisfree", "nak.whereisfree.DetailsMarkerActivity");
					startActivityForResult(i, DETAILS_MARKER_ACTIVITY);
	        	
					result = true;
		        	break;
	        	}
			}
		}
			
			// Ids that no case handled, and the failed GPS checks, are passed on to the default
			// handling.
			return result ? true : super.onContextItemSelected(item);
			
		}
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Any request code other than MODIFY_MARKER_ACTIVITY, including the route and details
			// codes, returns without any effect here.
			switch (requestCode)
			{
				case MODIFY_MARKER_ACTIVITY:
	        	{        	
	        		if (resultCode==RESULT_OK) //IF Modify was pressed
	        		{         		
	        			//Re-Querying
	    	        	cc.requery();
	    			}
	        		else
	        		{
	        		// RESULT_FIRST_USER is the delete signal from the edit screen; both it and
	        		// RESULT_OK refresh the list.
	        		if (resultCode==RESULT_FIRST_USER) //IF Delete was pressed
	        		{      		
	        			// Re-Querying
	        	        cc.requery();
	        		}
	        		else 
	        		{
	        		// Any result code besides OK, FIRST_USER and CANCELED leaves the list as it
	        		// is, with no message.
	        		if (resultCode==RESULT_CANCELED) //IF Canceled was pressed
	        		{
	        			Toast.makeText(this,"Editing canceled!!",Toast.LENGTH_LONG).show();
	        		}
	        		}
	        			       			
	        		}
	        		break; 
	        	}
			}		
		}
		
		/**
		 * These listener callbacks do nothing. The activity is registered as a listener only
		 * between the request and remove calls in the route-from-here case.
		 */
		@Override
	    public void onLocationChanged(Location location) {
	}
		@Override
		public void onProviderDisabled(String provider) {
		}
		@Override
		public void onProviderEnabled(String provider) {
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		
	}
