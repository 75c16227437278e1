/*
 * Binds a card layout with a title, a subtitle, two ImageViews and two FrameLayout containers,
 * inflating straight into a given parent. inflate rejects a null parent, has the inflater add the
 * two_icon_card views to it, then calls bind on the parent. The parent therefore becomes rootView,
 * and all six children are looked up beneath it. bind can equally be called on an existing view
 * that carries those IDs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class TwoIconCardBinding implements ViewBinding {

    @NonNull
    public final View rootView;

    @NonNull
    public final TextView subtitleView;


    @NonNull
    public final ImageView iconView;


    @NonNull
    public final FrameLayout leftContainer;

    @NonNull
    public final ImageView rightIconView;

    @NonNull
    public final FrameLayout rightContainer;


    @NonNull
    public final TextView titleView;


    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    /**
     * Parameters come in a different order from the field declarations: root, title, subtitle,
     * icon, left frame, right icon, right frame. Callers must keep this order, since the two
     * TextViews, the two ImageViews and the two FrameLayouts share types.
     */
    public TwoIconCardBinding(@NonNull View view, @NonNull TextView title, @NonNull TextView subtitle, @NonNull ImageView icon, @NonNull FrameLayout leftImageFrame, @NonNull ImageView rightIcon, @NonNull FrameLayout rightImageFrame) {
        this.rootView = view;
        this.titleView = title;
        this.subtitleView = subtitle;
        this.iconView = icon;
        this.leftContainer = leftImageFrame;
        this.rightIconView = rightIcon;
        this.rightContainer = rightImageFrame;
    }


    @NonNull
    public static TwoIconCardBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A null parent throws a NullPointerException with the message "parent" before any
        // inflation.
        if (viewGroup != null) {
            // With a non-null root, the two-argument inflate attaches the views to viewGroup. bind
            // then searches viewGroup rather than the returned view.
            layoutInflater.inflate(LayoutIds.two_icon_card, viewGroup);
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public static TwoIconCardBinding bind(@NonNull View view) {
        // Six lookups run in the order title, subtitle, icon, left frame, right icon, right frame,
        // and i is overwritten before each. For example, a missing card_left_frame after three
        // successes produces the message for card_left_frame.
        int i = ViewIds.card_title;
        TextView title = (TextView) ViewBindings.findChildViewById(view, i);
        if (title != null) {
            i = ViewIds.card_subtitle;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(view, i);
            if (subtitleView != null) {
                i = ViewIds.card_icon;
                ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, i);
                if (iconView != null) {
                    i = ViewIds.card_left_frame;
                    FrameLayout leftContainer = (FrameLayout) ViewBindings.findChildViewById(view, i);
                    if (leftContainer != null) {
                        i = ViewIds.card_right_icon;
                        ImageView rightIconView = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (rightIconView != null) {
                            i = ViewIds.card_right_frame;
                            FrameLayout rightContainer = (FrameLayout) ViewBindings.findChildViewById(view, i);
                            if (rightContainer != null) {
                                // The root is kept as a plain View with no cast, so any view type
                                // passes.
                                return new TwoIconCardBinding(view, title, subtitleView, iconView, leftContainer, rightIconView, rightContainer);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
