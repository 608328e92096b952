package nak.whereisfree;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * The launcher: a Map tab and a Data tab. The Map tab gets this activity's own extras, so a
 * "lat"/"lon" pair passed in here is shown on the map.
 */
public class WhereIsMain extends TabActivity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main);

		TabHost tabHost = getTabHost();

		Intent mapIntent = new Intent(this, MapsActivity.class);
		// Copying the launch extras lets the Data list's "Show the point in the map" open the Map
		// tab centred on that marker.
		mapIntent.putExtras(getIntent());
		tabHost.addTab(tabHost.newTabSpec("map").setIndicator("Map").setContent(mapIntent));

		tabHost.addTab(tabHost.newTabSpec("data").setIndicator("Data").setContent(new Intent(this, DataActivity.class)));
	}
}
