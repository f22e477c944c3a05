package velvazo.helloworld;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The help page (help menu row 0, options menu "Help"): assets/html/help.html in a WebView, the
 * zh-CN page under that locale, as the about dialog shows its page.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		WebView webView = (WebView) findViewById(R.id.aboutwebview);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		if ("zh-CN".equals(HelloWorldActivity.getLanguage())) {
			webView.loadUrl("file:///android_asset/html/help-zh-rCN.html");
		} else {
			webView.loadUrl("file:///android_asset/html/help.html");
		}
	}
}
