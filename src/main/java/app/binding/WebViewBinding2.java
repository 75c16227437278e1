/*
 * Wraps a layout whose root is a single CustomWebView, storing that one view as both root and
 * webView; inflate creates it and bind checks and casts it without any ID lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import galsatia.pgs.com.galsatia.components.webview.CustomWebView;

import app.resources.LayoutIds;

/** Minimal WebView wrapper. The root view is a CustomWebView. */
public final class WebViewBinding2 implements ViewBinding {
    @NonNull
    public final CustomWebView root;
    @NonNull
    public final CustomWebView webView;

    public WebViewBinding2(@NonNull CustomWebView root, @NonNull CustomWebView webView) {
        this.root = root;
        this.webView = webView;
    }

    @Override
    @NonNull
    public CustomWebView getRoot() {
        return root;
    }

    @NonNull
    public static WebViewBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the web view as the inflated result; when attachToParent is
        // true it is added to a parent that must not be null.
        View root = inflater.inflate(LayoutIds.web_view_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewBinding2 bind(@NonNull View rootView) {
        // Explicit null check, since casting null would succeed and leave both fields null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        CustomWebView webView = (CustomWebView) rootView;
        // Both fields get the same object, so root and webView refer to one view.
        return new WebViewBinding2(webView, webView);
    }
}
