/*
 * Binds a two-button layout under a LinearLayout root; bind resolves both buttons by their
 * dual-button IDs, and inflate creates the layout and hands its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** LinearLayout containing two buttons. */
public final class DualButtonBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button secondButton;

    public DualButtonBinding(@NonNull LinearLayout root, @NonNull Button firstButton, @NonNull Button secondButton) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DualButtonBinding bind(@NonNull View rootView) {
        // The first button is checked before the second, and a missing one stops bind with a
        // NullPointerException naming its ID resource.
        Button firstButton = ViewBindings.findChildViewById(rootView, ViewIds.dual_first_button);
        if (firstButton == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.dual_first_button);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        Button secondButton = ViewBindings.findChildViewById(rootView, ViewIds.dual_second_button);
        if (secondButton == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.dual_second_button);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new DualButtonBinding((LinearLayout) rootView,
                firstButton, secondButton);
    }

    @NonNull
    public static DualButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind receives the inflated view, not the parent; parent
        // only has to be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.dual_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
