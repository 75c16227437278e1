/*
 * Binds the icon_title layout, whose FrameLayout root has a ConstraintLayout, an ImageView and a
 * TextView among its descendants. inflate creates the root and delegates to bind. bind checks the
 * three IDs in order and either returns a binding with every field set or throws, naming the first
 * ID not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class IconTitleBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout contentLayout;


    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final FrameLayout rootLayout;


    /**
     * getRoot returns the FrameLayout passed first, not contentLayout, so callers that attach
     * getRoot() attach the outer frame.
     */
    public IconTitleBinding(@NonNull FrameLayout view, @NonNull ConstraintLayout layoutView, @NonNull ImageView iconViewView, @NonNull TextView titleViewView) {
        this.rootLayout = view;
        this.contentLayout = layoutView;
        this.iconView = iconViewView;
        this.titleView = titleViewView;
    }


    @Override
    @NonNull
    public final FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static IconTitleBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, boolean attachToParent) {
        // Inflated unattached so bind receives the new root rather than the parent. It is added to
        // viewGroup only when attachToParent is true.
        View inflate = layoutInflater.inflate(LayoutIds.icon_title, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static IconTitleBinding bind(@NonNull View view) {
        // Lookups run content, then icon, then text, each nested inside the previous success. i
        // tracks the current ID, so a missing icon_title_text is reported by that name even when
        // the other two were found.
        int i = ViewIds.icon_title_content;
        ConstraintLayout layoutView = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
        if (layoutView != null) {
            i = ViewIds.icon_title_icon;
            ImageView iconViewView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (iconViewView != null) {
                i = ViewIds.icon_title_text;
                TextView titleViewView = (TextView) ViewBindings.findChildViewById(view, i);
                if (titleViewView != null) {
                    return new IconTitleBinding(((FrameLayout) view), layoutView, iconViewView, titleViewView);
                }
            }
        }
        // getResourceName turns the numeric ID into its readable resource name for the message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
