/*
 * Prepares a WebView to host app pages and tears down maps of EWAContext objects. setUpWebView and
 * releaseAll only forward to configureWebView and disposeAll, which do the actual work.
 * configureWebView sizes and styles the view, installs the given clients, turns on the settings
 * the pages rely on and exposes the bridge object to page scripts. disposeAll destroys every
 * context in a map and then empties it.
 */
package app.ewa.webview;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import android.graphics.Color;

import java.util.Map;

public abstract class WebViewConfigurer {

    public static final void setUpWebView(
            WebView webView,
            WebViewClient webViewClient,
            WebChromeClient webChromeClient,
            WebBridge webBridge
    ) {
        configureWebView(webView,
                webViewClient,
                webChromeClient,
                webBridge);
    }

    public static final void releaseAll(
            Map<?, ? extends EWAContext> ewaContexts
    ) {
        disposeAll(ewaContexts);
    }

    public static final void configureWebView(
            WebView webView,
            WebViewClient webViewClient,
            WebChromeClient webChromeClient,
            WebBridge webBridge
    ) {
        // MATCH_PARENT in both directions makes the view fill whatever container it is added to.
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        int backgroundColor = Color.TRANSPARENT;

        // A transparent background lets the parent show through wherever the page paints nothing.
        webView.setBackgroundColor(backgroundColor);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Scripts must be enabled for page code to reach the bridge object registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden by the next setting.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // Page scripts must call the bridge under the exact name GalsatiaJs.
        webView.addJavascriptInterface(
                webBridge,
                "GalsatiaJs"
        );
    }

    public static final void disposeAll(
            Map<?, ? extends EWAContext> ewaContexts
    ) {
        // Each context is destroyed before the map is emptied. A null value throws
        // NullPointerException, and an exception from destroy leaves the map uncleared. The map
        // passed in must support clear.
        for (Map.Entry<?, ? extends EWAContext> entry : ewaContexts.entrySet()) {
            entry.getValue().destroy();
        }
        ewaContexts.clear();
    }

}
