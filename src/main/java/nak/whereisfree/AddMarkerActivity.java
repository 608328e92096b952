package nak.whereisfree;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Form for saving a new marker at the point passed in as "lat"/"lon" extras; the result hands the
 * same point back to the caller.
 */
public class AddMarkerActivity extends Activity {

	private DatabaseHelper myDatabaseHelper;
	private SQLiteDatabase sqliteDatabase;
	int lat = 0; //Latitude of the Marker we want to show in OverlayItem
	int lon = 0; //Longitude of the Marker we want to show in OverlayItem
	

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.addmarker);

		Bundle bundle = getIntent().getExtras();
		if (bundle!=null)
			{
			// Missing keys read as 0, so a bundle without them still yields a marker at 0,0.
			lat = bundle.getInt("lat");
			lon = bundle.getInt("lon");
			
			//Pinpoint Longitude & Latitude Point		
			TextView tv1 = (TextView) findViewById(R.id.lonlat);
			tv1.setText(" "+Integer.toString(lat)+","+Integer.toString(lon));
			}
	}

	public void myClickHandler(View view) {
		
		switch (view.getId()) {
		case R.id.Button01: // IF Add Pressed
		{
			myDatabaseHelper = DatabaseHelper.getInstance(this);  //call to Datebase Singleton
			sqliteDatabase = myDatabaseHelper.getDatabase();      //call to Datebase Singleton
			
			EditText etTitle = (EditText) findViewById(R.id.EditText01);  //Title EditText
        	EditText etSnippet = (EditText) findViewById(R.id.EditText02);//Snippet EditText
        	
        	
        	ContentValues values = new ContentValues();
        	values.put("latitude", lat);
        	values.put("longitude", lon);
        	values.put("title", etTitle.getText().toString());
        	values.put("snippet", etSnippet.getText().toString());
        	values.put("time", System.currentTimeMillis());
        	
        	// insert returns -1 on failure, e.g. when another row already has this latitude and
        	// longitude, since the table keeps that pair unique.
        	if (sqliteDatabase.insert("marker", null, values) != -1) //The row inserted in the database
        		{
        		Toast.makeText(this,"inserted!!",Toast.LENGTH_SHORT).show();
        		}
        		else
        		{
        		Toast.makeText(this,"NOT inserted because of database problem!!! Check your data and try again.",Toast.LENGTH_LONG).show();
        		}       		
        	
        	// The result is RESULT_OK even when the insert failed, so the caller cannot tell the
        	// two apart from the result code.
        	Bundle b = new Bundle();
    		b.putInt("lat", lat);
    		b.putInt("lon", lon);
    		Intent mIntent = new Intent();
    		mIntent.putExtras(b);
    		setResult(RESULT_OK, mIntent);
        	finish(); //go back to the Map       		
			break;
		}
		case R.id.Button02: // IF Cancel Pressed
		{
			setResult(RESULT_CANCELED);
        	finish();
			break;
		}

		}
	}
	
}
