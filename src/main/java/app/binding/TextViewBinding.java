/*
 * Wraps a layout that consists only of a TextView, which is its root; bind does no child lookup
 * and just checks and casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.LayoutIds;

/** Root TextView only — minimal layout where the view IS the root. */
public final class TextViewBinding implements ViewBinding {
    @NonNull
    public final TextView root;

    public TextViewBinding(@NonNull TextView root) {
        this.root = root;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }

    @NonNull
    public static TextViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attached by hand after inflation so the TextView itself is bound; parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.text_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextViewBinding bind(@NonNull View rootView) {
        // Rejects a null root, which the cast alone would let through.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the layout root is not a TextView.
        return new TextViewBinding((TextView) rootView);
    }
}
