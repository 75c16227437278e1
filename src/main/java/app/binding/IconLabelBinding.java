/*
 * Pairs an icon ImageView and a label TextView inside a LinearLayout root; inflate creates the
 * layout and bind looks both children up by ID, rejecting a tree that lacks either one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** LinearLayout with an icon and a text label. */
public final class IconLabelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;

    public IconLabelBinding(@NonNull LinearLayout root, @NonNull ImageView icon, @NonNull TextView label) {
        this.root = root;
        this.icon = icon;
        this.label = label;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconLabelBinding bind(@NonNull View rootView) {
        // The icon is looked up first, so if both views are missing the exception names the icon
        // ID.
        ImageView icon = ViewBindings.findChildViewById(rootView, ViewIds.label_icon);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.label_icon));
        }
        TextView label = ViewBindings.findChildViewById(rootView, ViewIds.label_text);
        if (label == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.label_text));
        }
        // Throws ClassCastException unless the root is a LinearLayout.
        return new IconLabelBinding((LinearLayout) rootView, icon, label);
    }

    @NonNull
    public static IconLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the returned root is the new row; with attachToParent
        // true, parent must not be null.
        View root = inflater.inflate(LayoutIds.icon_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
