package nak.whereisfree;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the map service's directions from the "lats"/"lons" point to the "latd"/"lond" point,
 * both in int microdegrees.
 */
public class ShowRouteActivity extends Activity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		Bundle b = getIntent().getExtras();
		WebView webView = new WebView(this);
		setContentView(webView);
		// Dividing the int microdegrees by 1E6 gives doubles, so 1000000 appears as "1.0" in the
		// URL.
		webView.loadUrl("http://maps.google.com/maps?saddr=" + b.getInt("lats") / 1E6 + "," + b.getInt("lons") / 1E6
				+ "&daddr=" + b.getInt("latd") / 1E6 + "," + b.getInt("lond") / 1E6);
	}
}
