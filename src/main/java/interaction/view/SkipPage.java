/*
 * Opens a page inside the app: layout and WebView are found by resource name, JavaScript is on,
 * and links stay in the view.
 */
package interaction.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page whose URL MainActivity.openUrl passes in the extra "param".
 */
public class SkipPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("skippage_layout", "layout", getPackageName()));
        WebView webView = (WebView) findViewById(getResources().getIdentifier("urlopen_web", "id", getPackageName()));
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, followed links would leave for an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("param"));
    }
}
