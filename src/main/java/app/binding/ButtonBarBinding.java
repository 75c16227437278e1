/*
 * Wraps a layout with a LinearLayout root and two required buttons, which bind finds by ID;
 * inflate builds the button bar layout and passes its root to bind.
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
public final class ButtonBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button secondButton;

    public ButtonBarBinding(@NonNull LinearLayout root, @NonNull Button firstButton, @NonNull Button secondButton) {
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
    public static ButtonBarBinding bind(@NonNull View rootView) {
        // Each lookup throws with the missing ID's resource name, so a returned binding never
        // holds a null button; the second lookup is skipped if the first fails.
        Button firstButton = ViewBindings.findChildViewById(rootView, ViewIds.first_button);
        if (firstButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.first_button));
        }
        Button secondButton = ViewBindings.findChildViewById(rootView, ViewIds.second_button);
        if (secondButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.second_button));
        }
        // The root must be a LinearLayout or this cast throws ClassCastException.
        return new ButtonBarBinding((LinearLayout) rootView, firstButton, secondButton);
    }

    @NonNull
    public static ButtonBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching happens after inflation through addView, so the binding's root is the new
        // LinearLayout; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.button_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
