/*
 * Binds the progress_wheel layout: a ConstraintLayout root with an icon ImageView, title and
 * subtitle TextViews, and a ProgressWheel. inflate creates the root unattached, optionally adds it
 * to the parent, then calls bind. bind casts the root and resolves the four children by ID,
 * throwing on the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.todddavies.components.progressbar.ProgressWheel;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ProgressWheelBinding implements ViewBinding {


    /**
     * Refers to the same object as rootLayout, because bind passes the root for both.
     */
    @NonNull
    public final ConstraintLayout contentLayout;


    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ProgressWheel progressWheel;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;


    @Override
    @NonNull
    public final ConstraintLayout getRoot() {
        return rootLayout;
    }

    public ProgressWheelBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout layoutView, @NonNull ImageView imageView, @NonNull TextView titleViewView, @NonNull ProgressWheel progressWheelView, @NonNull TextView subtitleViewView) {
        this.rootLayout = constraintLayout;
        this.contentLayout = layoutView;
        this.iconView = imageView;
        this.titleView = titleViewView;
        this.progressWheel = progressWheelView;
        this.subtitleView = subtitleViewView;
    }

    @NonNull
    public static ProgressWheelBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, boolean attachToParent) {
        // Inflated with attach set to false so the root gets the parent's layout params and is
        // what bind receives. It is added to viewGroup only when attachToParent is true.
        View inflate = layoutInflater.inflate(LayoutIds.progress_wheel, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ProgressWheelBinding bind(@NonNull View view) {
        // The cast happens before any lookup. A root that is not a ConstraintLayout therefore
        // fails with ClassCastException instead of the missing-ID message.
        ConstraintLayout rootView = (ConstraintLayout) view;

        // Checks run in the order icon, title, wheel, subtitle. i holds the ID of the current
        // lookup, so the exception names exactly the first view that is absent.
        int i = ViewIds.progress_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = ViewIds.progress_title;
            TextView titleViewView = (TextView) ViewBindings.findChildViewById(view, i);
            if (titleViewView != null) {
                i = ViewIds.progress_wheel;
                ProgressWheel ProgressWheel = (ProgressWheel) ViewBindings.findChildViewById(view, i);
                if (ProgressWheel != null) {
                    i = ViewIds.progress_subtitle;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        return new ProgressWheelBinding(rootView, rootView, imageView, titleViewView, ProgressWheel, textView);
                    }

                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
