/*
 * Keeps one helper and one writable database in static fields, so every activity that calls
 * getInstance shares the same connection to the "whereis" database. The first call creates both;
 * getDatabase hands out the shared handle; close clears the helper and closes the handle so that a
 * later getInstance builds them again.
 */
package nak.whereisfree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "whereis";
    private static DatabaseHelper instance = null;
    private static SQLiteDatabase sqliteDb = null;
    
    private DatabaseHelper(Context context) {
    	
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    	
    	 // Any failure in the CREATE statement is swallowed, leaving the database without a marker
    	 // table.
    	 try {
    		 
            // Creating Database
            String CREATE_DATABASE = "CREATE TABLE marker (_id INTEGER PRIMARY KEY AUTOINCREMENT, latitude INTEGER, longitude INTEGER, snippet TEXT, title TEXT, time INT8,UNIQUE (latitude,longitude));";
            // The UNIQUE pair makes a second marker at identical coordinates fail to insert, and
            // insert then returns -1.
            database.execSQL(CREATE_DATABASE);
                                    
        } catch (Exception e) {

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    	
        // An upgrade discards all stored markers and recreates an empty table.
        database.execSQL("DROP TABLE IF EXISTS " + "marker");
        onCreate(database);
    }
    
    /**
     * Only the first caller's context is used; later contexts are ignored while instance is set.
     */
    private static void initialize(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
            sqliteDb = instance.getWritableDatabase();
        }      
	}
    
    public static final DatabaseHelper getInstance(Context context) {
        initialize(context);
		return instance;
    }
  
    public SQLiteDatabase getDatabase (){	
    	return sqliteDb;   	
    }
    
	@Override
	public void close() {
	    if (instance != null) {
	        instance = null;
	    }
	    if (sqliteDb != null) {
	        sqliteDb.close();
	    }
	    super.close();
	}

	/**
	 * After close, instance is null, so this reports true even though sqliteDb still holds the
	 * closed handle.
	 */
	public boolean IsClosed() {
	    if (instance == null || sqliteDb == null)
	        return true;
	    else
	        return false;
	}
}
