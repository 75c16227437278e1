/*
 * Binds a layout with a FrameLayout root to the single TextView it contains; inflate builds the
 * layout and bind requires the text view's ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** Plain FrameLayout containing a single TextView. */
public final class TextFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final TextView text;

    public TextFrameBinding(@NonNull FrameLayout root, @NonNull TextView text) {
        this.root = root;
        this.text = text;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static TextFrameBinding bind(@NonNull View rootView) {
        // If the TextView is missing, bind throws with the ID's resource name and no binding is
        // created.
        TextView text = ViewBindings.findChildViewById(rootView, ViewIds.frame_text);
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.frame_text));
        }
        // Throws ClassCastException when the root is not a FrameLayout.
        return new TextFrameBinding((FrameLayout) rootView, text);
    }

    @NonNull
    public static TextFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind gets the FrameLayout itself; attaching afterwards needs a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.text_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
