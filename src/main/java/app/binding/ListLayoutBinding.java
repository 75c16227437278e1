/*
 * Binds a layout whose root is a BaseLayout to the RecyclerView it contains. inflate creates the
 * tree and calls bind, which requires the list ID to be present and casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatia.layouts.BaseLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** BaseLayout containing a RecyclerView. */
public final class ListLayoutBinding implements ViewBinding {
    @NonNull
    public final BaseLayout root;
    @NonNull
    public final RecyclerView recyclerView;

    public ListLayoutBinding(@NonNull BaseLayout root, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public BaseLayout getRoot() {
        return root;
    }

    @NonNull
    public static ListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Single-argument form: no parent, so the root is neither given parent layout params nor
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated BaseLayout itself, not the parent, is passed to
        // bind.
        View root = inflater.inflate(LayoutIds.list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListLayoutBinding bind(@NonNull View rootView) {
        // A missing list aborts bind with a NullPointerException naming the list ID's resource.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, ViewIds.list_recycler_view);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.list_recycler_view);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // The root must be a BaseLayout or this cast throws ClassCastException.
        return new ListLayoutBinding((BaseLayout) rootView, recyclerView);
    }
}
