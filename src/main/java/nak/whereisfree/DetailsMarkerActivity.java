package nak.whereisfree;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows every stored field of the marker at the "lat"/"lon" point passed in the extras.
 */
public class DetailsMarkerActivity extends Activity {

	private DatabaseHelper myDatabaseHelper;
	private SQLiteDatabase sqliteDatabase;
	int lat = 0; //Latitude of the Marker we want to show in OverlayItem
	int lon = 0; //Longitude of the Marker we want to show in OverlayItem

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.detailmarker);

		Bundle bundle = getIntent().getExtras();
		if (bundle!=null)
			{
				lat = bundle.getInt("lat");
				lon = bundle.getInt("lon");
				
				String time; //The Time & Date of the Marker we want to include in SnippetView
				long timelong; //The Time in long format before converting it to Time String
				String title; //The Title of the Marker we want to show in SnippetView
				String snippet; //The Snippet of the Marker we want to show in SnippetView
				int _id; //The _id of the Marker we want to show in SnippetView
				int latitude; //The Latitude of the Marker we want to show in SnippetView
				int longitude; //The Longitude of the Marker we want to show in SnippetView
				
				TextView tv1 = (TextView) findViewById(R.id._id); //_id
		        TextView tv2 = (TextView) findViewById(R.id.latitude);  //Latitude
		        TextView tv3 = (TextView) findViewById(R.id.longitude); //Longitude
		        TextView tv4 = (TextView) findViewById(R.id.time); //Time
		        TextView tv5 = (TextView) findViewById(R.id.Title); //Title
		        TextView tv6 = (TextView) findViewById(R.id.snippet); //Snippet
			    
				myDatabaseHelper = DatabaseHelper.getInstance(this);  //call to Datebase Singleton
				sqliteDatabase = myDatabaseHelper.getDatabase();      //call to Datebase Singleton             
				
				// Find Marker in Databse
				String[] columnNames = { "_id", "latitude", "longitude", "time", "title", "snippet"};

		        // The point is matched exactly; the unique latitude/longitude pair means at most
		        // one row comes back.
		        Cursor c = sqliteDatabase.query("marker", columnNames, "latitude='" + lat + "' and longitude='" + lon + "'", null, null, null, null);		      		        
		        startManagingCursor(c);                	                                	                          		
						
				// With no matching row the fields keep the layout's own text.
				if (c.moveToFirst())
				{       					
					_id = c.getInt(c.getColumnIndex(columnNames[0])); 
					tv1.setText(Integer.toString(_id));
					    					
					latitude = c.getInt(c.getColumnIndex(columnNames[1])); 
					tv2.setText(Integer.toString(latitude));
					
					longitude = c.getInt(c.getColumnIndex(columnNames[2])); 
					tv3.setText(Integer.toString(longitude));
					
					timelong = c.getLong(c.getColumnIndex(columnNames[3]));
					// The stored time is milliseconds since the epoch, as written by
					// System.currentTimeMillis when the marker was added, formatted in the
					// device's time zone.
					time = easyDateFormat("MM/dd/yy HH:mm:ss",timelong);
					tv4.setText(time);
					
					title = c.getString(c.getColumnIndex(columnNames[4])); 
					tv5.setText(title);
				
					snippet = c.getString(c.getColumnIndex(columnNames[5])); 
					tv6.setText(snippet);
				}
			}
	}

	public void myClickHandler(View view) {
		
		switch (view.getId()) {
		case R.id.Button01: // IF OK Pressed
		{
			setResult(RESULT_OK);
        	finish();
			break;
		}

		}
		
	}



    //***********************************************
	//converts a Date Object in the required format
	//format is a string like "mm/dd/yy HH:mm:ss"
	//***********************************************
	
	public String easyDateFormat(String format,long dateObject)
	{
	// SimpleDateFormat patterns are case sensitive: "MM" is month and "mm" is minutes, so the
	// pattern passed in must use "MM" for the month.
	Date today = new Date(dateObject);
	SimpleDateFormat formatter = new SimpleDateFormat(format);
	String datenewformat = formatter.format(today);
	return datenewformat;
	}
	
	
}
