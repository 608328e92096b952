/*
 * Lets the user edit or delete one stored marker, found in the "marker" table by the integer
 * latitude and longitude passed in the launching intent's extras. onCreate fills the two text
 * fields from the matching row. The button handler then writes the fields back with a fresh
 * timestamp, deletes the row, or cancels. It returns a different result code for each outcome.
 * Save also sends the coordinates back to the caller.
 */
package nak.whereisfree;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class  ModifyMarkerActivity extends Activity {

	private DatabaseHelper myDatabaseHelper;
	private SQLiteDatabase sqliteDatabase;
	/**
	 * Marker key taken from the extras; without extras both stay 0, so save and delete then match
	 * rows stored at 0,0.
	 */
	int lat,lon;
	 protected void onCreate(Bundle icicle) {
         super.onCreate(icicle);
         setContentView(R.layout.modifymarker);
         
         Bundle b = getIntent().getExtras();
         if(b!=null)
         {
        	  lat = b.getInt("lat");
        	  lon = b.getInt("lon");

        	 TextView tv1 = (TextView)findViewById(R.id.lonlat);
         	EditText e1 = (EditText)findViewById(R.id.EditText01);
         	EditText e2 = (EditText)findViewById(R.id.EditText02);
         	

         	
         	  
            myDatabaseHelper = DatabaseHelper.getInstance(this);
        	sqliteDatabase = myDatabaseHelper.getDatabase();

        	String[] columns ={"latitude","longitude","snippet","title"};
        	// Both coordinates are compared as quoted text, so a row matches only when both
        	// columns equal the passed values.
        	Cursor cursor = sqliteDatabase.query("marker", columns, "latitude='"+lat+"' and longitude='"+lon+"'", null, null, null, null);
        	
        	startManagingCursor(cursor);
         
        	// Only the first matching row is shown; with no match the fields keep their layout
        	// contents while the coordinates are still displayed.
        	if(cursor.moveToFirst()){
        		String title,snippet;
        		title = cursor.getString(cursor.getColumnIndex("title"));
        		snippet = cursor.getString(cursor.getColumnIndex("snippet"));
        		e1.setText(title);
        		e2.setText(snippet);
        	}
        	
         	tv1.setText(" "+Integer.toString(lat)+ "," +Integer.toString(lon));
         	
         }

	

        
    }

    /**
     * Dispatches on the clicked view's id: Button02 cancels, Button01 saves the fields and
     * Button03 deletes the marker.
     */
    public void myClickHandler(View v) {
   	 // Do something in response to button
   	
   		switch (v.getId()) {
   		case R.id.Button02:
   			setResult(RESULT_CANCELED);
                finish();
   			break;
   		case R.id.Button01:
   	String title,snippet;
   	
   	          // The database is fetched again here because onCreate sets it only when extras were
   	          // present.
   	          myDatabaseHelper = DatabaseHelper.getInstance(this);
           	sqliteDatabase = myDatabaseHelper.getDatabase();

   			EditText e1 = (EditText)findViewById(R.id.EditText01);
   			EditText e2 = (EditText)findViewById(R.id.EditText02);
   			title = e1.getText().toString();
   			snippet = e2.getText().toString();
   			ContentValues args = new ContentValues();
   			args.put("title", title);	
   			args.put("snippet", snippet);	
   			// Each save stamps the row with the current time in milliseconds.
   			long current_time = System.currentTimeMillis();
   			args.put("time", current_time);
   		
   	// Updates every row sharing this latitude and longitude, using the same condition as the load
   	// query.
   	int result=	sqliteDatabase.update("marker", args, "latitude='"+lat+"' and longitude='"+lon+"'", null);		
   	        if(result!=-1)
   	        	Toast.makeText(this, "updated!!", Toast.LENGTH_SHORT).show();
   	        else
   	     	Toast.makeText(this, "NOT updated because of database problem!!! Check your data and try again.", Toast.LENGTH_LONG).show();
   	        
   	      // The coordinates are returned so the caller can find the marker it just edited.
   	      Bundle b = new Bundle();
   	      b.putInt("lat",lat);
   	      b.putInt("lon", lon);
   	      Intent in = new Intent();
  		 in.putExtras(b);
  		 setResult(RESULT_OK,in);
           finish();
              
           	
   			break;
   		case R.id.Button03:
   			myDatabaseHelper = DatabaseHelper.getInstance(this);
           	sqliteDatabase = myDatabaseHelper.getDatabase();

          // Removes every row with these coordinates, not just the one that was shown.
          result=	sqliteDatabase.delete("marker", "latitude='"+lat+"' and longitude='"+lon+"'",null);		
   	        if(result!=-1)
   	        	Toast.makeText(this, "deleted!!", Toast.LENGTH_SHORT).show();
   	        else
   	     	Toast.makeText(this, "NOT deleted because of database problem!!! Check your data and try again.", Toast.LENGTH_LONG).show();
   	      
   	        // Delete reports RESULT_FIRST_USER, which is neither RESULT_OK nor RESULT_CANCELED,
   	        // so callers can tell a deletion from an edit.
   	        setResult(RESULT_FIRST_USER);
              finish();
              
   			break;
   		}
   		 
         
   	
    }
}
