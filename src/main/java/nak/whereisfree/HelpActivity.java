package nak.whereisfree;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the help page shipped in the assets.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.help);

		WebView webView = (WebView) findViewById(R.id.webview);
		// help.html must ship under assets; the help test opens it to prove it exists.
		webView.loadUrl("file:///android_asset/help.html");
	}
}
