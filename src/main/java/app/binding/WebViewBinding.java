/*
 * Binds the web_view layout, whose root is a BaseLayout holding a ProgressBar and a CustomWebView.
 * inflate creates the root unattached, optionally adds it to the parent, and calls bind. bind
 * looks up the progress bar, then the web view, by ID and throws on the first one absent. The root
 * is cast to BaseLayout only after both are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatia.layouts.BaseLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import galsatia.pgs.com.galsatia.components.webview.CustomWebView;

public final class WebViewBinding implements ViewBinding {


    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final BaseLayout rootLayout;

    @NonNull
    public final CustomWebView webView;


    @Override
    @NonNull
    public final BaseLayout getRoot() {
        return rootLayout;
    }

    public WebViewBinding(@NonNull BaseLayout baseLayout, @NonNull ProgressBar progressBarView, @NonNull CustomWebView customWebView) {
        this.rootLayout = baseLayout;
        this.progressBar = progressBarView;
        this.webView = customWebView;
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Delegates with a null parent and attach false, so no parent layout params are applied
        // and addView is skipped.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Unattached inflation keeps the inflated root as the value handed to bind. attachToParent
        // true needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(LayoutIds.web_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View view) {
        // If progress_bar is missing, i still holds it at the throw, so the message names that ID
        // even when web_view is also absent.
        int i = ViewIds.progress_bar;
        ProgressBar progressBarView = (ProgressBar) ViewBindings.findChildViewById(view, i);
        if (progressBarView != null) {
            i = ViewIds.web_view;
            CustomWebView customWebViewView = (CustomWebView) ViewBindings.findChildViewById(view, i);
            if (customWebViewView != null) {
                return new WebViewBinding((BaseLayout) view, progressBarView, customWebViewView);
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
