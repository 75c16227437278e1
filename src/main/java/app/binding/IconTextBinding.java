/*
 * Wraps the icon_text layout: a ConstraintLayout root holding an ImageView and a TextView, exposed
 * as final fields. inflate builds the layout and hands its root to bind. bind resolves both
 * children by ID and throws a NullPointerException naming the first ID it cannot find.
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

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class IconTextBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;


    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView textView;


    public IconTextBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootLayout = constraintLayout;
        this.iconView = imageView;
        this.textView = textView;
    }


    @Override
    @NonNull
    public final ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static IconTextBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, boolean attachToParent) {
        // The view is inflated unattached and added by hand so that bind gets the inflated root.
        // The three-argument inflate returns the parent instead when it attaches.
        View inflate = layoutInflater.inflate(LayoutIds.icon_text, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static IconTextBinding bind(@NonNull View view) {
        // The icon is checked before the text, so if both are missing, only icon_text_icon appears
        // in the message.
        int i = ViewIds.icon_text_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = ViewIds.icon_text_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                return new IconTextBinding(((ConstraintLayout) view), imageView, textView);
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
