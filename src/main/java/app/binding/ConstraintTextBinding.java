/*
 * Binds a layout with a ConstraintLayout root to a separator view and two text views. inflate
 * builds the tree and calls bind, which finds the three children by ID in order, throws on the
 * first missing one, and only then creates the holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** ConstraintLayout with a separator view and two text views. */
public final class ConstraintTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    /**
     * Typed as a plain View, so any view class may carry the separator ID.
     */
    @NonNull
    public final View separator;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    public ConstraintTextBinding(@NonNull ConstraintLayout root,
                                  @NonNull View separator,
                                  @NonNull TextView titleText,
                                  @NonNull TextView subtitleText) {
        this.root = root;
        this.separator = separator;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ConstraintTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the new root is what gets bound; when attachToParent is true
        // it is added afterwards, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.constraint_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintTextBinding bind(@NonNull View rootView) {
        View separator = ViewBindings.findChildViewById(rootView, ViewIds.separator);
        if (separator == null) {
            // The resource name is looked up only on failure, to name the absent ID in the
            // exception message.
            String missingId = rootView.getResources().getResourceName(ViewIds.separator);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        TextView titleText = ViewBindings.findChildViewById(rootView, ViewIds.title_text);
        if (titleText == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.title_text);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        TextView subtitleText = ViewBindings.findChildViewById(rootView, ViewIds.subtitle_text);
        if (subtitleText == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.subtitle_text);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // A root other than a ConstraintLayout fails this cast with ClassCastException.
        return new ConstraintTextBinding((ConstraintLayout) rootView,
                separator, titleText, subtitleText);
    }
}
