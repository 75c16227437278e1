/*
 * Binds the view_pager layout: a FrameLayout root with a header LinearLayout, an ImageView, a
 * ViewPager2 and a toolbar wrapped in a nested ToolbarBinding2. The one-argument inflate forwards
 * with no parent. The three-argument form inflates unattached, optionally adds the root to the
 * parent and calls bind. bind resolves the children by ID and builds the nested toolbar binding
 * from the toolbar view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ViewPagerBinding implements ViewBinding {


    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final ToolbarBinding2 toolbar;

    @NonNull
    public final FrameLayout rootLayout;

    @Override
    @NonNull
    public final FrameLayout getRoot() {
        return rootLayout;
    }

    public ViewPagerBinding(@NonNull FrameLayout view, @NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull ViewPager2 viewPager2, @NonNull ToolbarBinding2 toolbarBinding2) {
        this.rootLayout = view;
        this.headerLayout = linearLayout;
        this.iconView = imageView;
        this.pager = viewPager2;
        this.toolbar = toolbarBinding2;
    }

    @NonNull
    public static ViewPagerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent, the root gets no layout params from a parent, and attachToParent is
        // false, so addView is never reached.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ViewPagerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToParent true requires a non-null viewGroup, since addView is called on it.
        View inflate = layoutInflater.inflate(LayoutIds.view_pager, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ViewPagerBinding bind(@NonNull View view) {
        int i = ViewIds.pager_header;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = ViewIds.pager_icon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = ViewIds.pager;
                ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, i);
                if (viewPager2 != null) {
                    // The toolbar is fetched as a plain View and converted by
                    // ToolbarBinding2.bind. Any exception from that call propagates as is, not as
                    // this method's missing-ID message.
                    i = ViewIds.toolbar;
                    View toolbarView = ViewBindings.findChildViewById(view, i);
                    if (toolbarView != null) {
                        ToolbarBinding2 bind = ToolbarBinding2.bind(toolbarView);
                        // The cast of the root to FrameLayout happens last, after all four
                        // children were found.
                        return new ViewPagerBinding((FrameLayout) view, linearLayout, imageView, viewPager2, bind);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
