/*
 * Lists the stored markers other than the current point so the user can pick the other end of a
 * route. The current point and its role arrive in the extras as "lat", "lon" and "SrcOrDest". A
 * long press on a row opens a context menu. Choosing a point starts ShowRouteActivity with the
 * source and destination coordinates. When that activity returns, this list closes with RESULT_OK.
 */
package nak.whereisfree;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

public class SelectPointActivity extends ListActivity {
	
	private DatabaseHelper myDatabaseHelper;
	private SQLiteDatabase sqliteDatabase;
	
	/**
	 * Coordinates of the point already chosen, taken from the extras.
	 */
	int lat,lon;
	
	SimpleCursorAdapter notes;
	Cursor c;
	/**
	 * OK and CANCEL are context-menu item ids, and SHOW_ROUTE is the request code for the route
	 * screen.
	 */
	private static final int OK=0;
	private static final int CANCEL=1;
	private static final int  SHOW_ROUTE=2;

	/**
	 * "src" means the passed point is the route's source; any other value makes it the
	 * destination.
	 */
	String srcOrDest;
	
	@Override
    public void onCreate(Bundle icicle) {
            super.onCreate(icicle);
            setContentView(R.layout.showmarkers);
            
            Bundle b=getIntent().getExtras();
            if(b!=null){
            	lat=b.getInt("lat");
            	lon=b.getInt("lon");
            	srcOrDest=b.getString("SrcOrDest");
            }
            // srcOrDest is only set from the extras, so starting without them or without
            // "SrcOrDest" throws here.
            if(srcOrDest.equalsIgnoreCase("src")){
            	setTitle("select a destination point");
            }
            else
            	setTitle("select a source point");

	    }
	

    @Override
    protected void onStart() {
            super.onStart();
            
            // The list is queried on every start, so markers changed elsewhere show up when the
            // user returns.
            myDatabaseHelper = DatabaseHelper.getInstance(this);
            sqliteDatabase = myDatabaseHelper.getDatabase();
            
            
            final String[] from=new String[] {"title","snippet","latitude","longitude","time","_id"};
            // A row is kept only if both coordinates differ: for a current point 10,20, row 10,30
            // and row 15,20 are left out while 15,30 is listed.
            c=sqliteDatabase.query("marker", from,"latitude!='"+lat+"' and longitude!='"+lon+"'", null, null, null, null);
            startManagingCursor(c);
            
           
           
            
            // The cursor adapter needs the _id column, and only title and snippet pair with the
            // two row views.
            final int[] to=new int[] {R.id.TextView111,R.id.TextView112};
            
            notes=new SimpleCursorAdapter(this,R.layout.row,c,from,to);
            setListAdapter(notes);
            // Registering the list view makes a long press on a row call onCreateContextMenu.
            registerForContextMenu(getListView());
            
           

    }
    

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
            super.onCreateContextMenu(menu, v, menuInfo);
            menu.add(0,OK,0,"Select this point");
            menu.add(0,CANCEL,1,"Cancel");

    }
    


    @Override
    public boolean onContextItemSelected(MenuItem item) {
            boolean flag=true;
            AdapterView.AdapterContextMenuInfo menuInfo;
            try {
                    // Only list-row menus carry AdapterContextMenuInfo; for any other menu the
                    // item is not handled.
                    menuInfo=(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
                    
            }
            catch(ClassCastException e) {
                    return false;
            }
            // The adapter returns its cursor moved to the pressed row, so the reads below take
            // that row's coordinates.
            Cursor c=(Cursor)getListAdapter().getItem(menuInfo.position);
            startManagingCursor(c);
            
            if(c==null) flag=false;
            else {
                    switch(item.getItemId()) {
                     	case SelectPointActivity.OK:
                          
                         
                     		Bundle b=new Bundle();
                     		
                     		int latitude=c.getInt(c.getColumnIndexOrThrow("latitude"));
                     		int longitude=c.getInt(c.getColumnIndexOrThrow("longitude"));
                    // For "src" the passed point goes into lats/lons and the picked row into
                    // latd/lond; otherwise the two are swapped, so from point 10,20 with role
                    // "dest", picking 15,30 sends source 15,30 and destination 10,20.
                    if(srcOrDest.equalsIgnoreCase("src")){
                     		b.putInt("lats", lat);
                     		b.putInt("lons", lon);
 	               			b.putInt("latd", latitude);
 	               			b.putInt("lond", longitude);
                 	}
                    else{
                    		b.putInt("lats", latitude);
                    		b.putInt("lons", longitude);
 	               			b.putInt("latd", lat);
 	               			b.putInt("lond", lon);
                    }
                     		Intent i=new Intent();
                   
                     i.putExtras(b);
                     i.setClassName("nak.whereisfree", "nak.whereisfree.ShowRouteActivity");
                     
                     
                  // The SHOW_ROUTE request code makes onActivityResult close this list once the
                  // route screen ends.
                  startActivityForResult(i,SHOW_ROUTE);
                            flag=true;
                            break;
                    case SelectPointActivity.CANCEL:
                    	  // Cancel closes the list with RESULT_OK, the same code sent after a
                    	  // route is shown.
                    	  setResult(RESULT_OK);
                      	finish();
                            flag=true;
                            break;
                    default:
                            flag=super.onContextItemSelected(item);
                            break;
                    }
            }
            return flag;  
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Whatever result the route screen returns, this activity finishes, so the user goes
            // back past the list.
            switch(requestCode) {
            case SHOW_ROUTE:
            	 setResult(RESULT_OK);
                 finish();
                   break;
            default:
                   break;
            }
    }
	
	

}
