/*
 * Binds a row layout with a LinearLayout root to an icon and a text label using the row-specific
 * IDs; inflate builds the row and bind finds both children, throwing if either is absent.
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
public final class IconTextRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;

    public IconTextRowBinding(@NonNull LinearLayout root, @NonNull ImageView icon, @NonNull TextView label) {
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
    public static IconTextRowBinding bind(@NonNull View rootView) {
        // Checked before the label; on failure the message carries the row icon's resource name
        // and the label lookup never runs.
        ImageView icon = ViewBindings.findChildViewById(rootView, ViewIds.row_icon);
        if (icon == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.row_icon);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        TextView label = ViewBindings.findChildViewById(rootView, ViewIds.row_text);
        if (label == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.row_text);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // Casts the root, so a row whose root is not a LinearLayout fails here with
        // ClassCastException.
        return new IconTextRowBinding((LinearLayout) rootView,
                icon, label);
    }

    @NonNull
    public static IconTextRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is attached by hand after inflating, so bind always sees the row rather than the
        // parent; parent is required only when attachToParent is true.
        View root = inflater.inflate(LayoutIds.icon_text_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
