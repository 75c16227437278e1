/*
 * Wraps a layout made of a single RadioButton that is itself the root, so bind finds no children
 * and stores the same view twice.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.LayoutIds;

/** Layout whose root is a RadioButton. */
public final class RadioButtonBinding implements ViewBinding {
    @NonNull
    public final RadioButton root;
    @NonNull
    public final RadioButton radioButton;

    public RadioButtonBinding(@NonNull RadioButton root, @NonNull RadioButton radioButton) {
        this.root = root;
        this.radioButton = radioButton;
    }

    @Override
    @NonNull
    public RadioButton getRoot() {
        return root;
    }

    @NonNull
    public static RadioButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.radio_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioButtonBinding bind(@NonNull View rootView) {
        // Guards against a null root, which would otherwise pass the cast and be stored in both
        // fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        RadioButton radioButton = (RadioButton) rootView;
        // root and radioButton receive the same object, so either field gives the same view.
        return new RadioButtonBinding(radioButton, radioButton);
    }
}
