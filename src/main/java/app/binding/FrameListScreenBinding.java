/*
 * Binds a list screen with a FrameLayout root to an inner FrameLayout container, a nested toolbar
 * binding, a RecyclerView and an ImageView. Both inflate overloads end in bind. bind resolves the
 * four children by ID in a fixed order, wraps the toolbar view in ToolbarBinding2, and throws on
 * the first ID it cannot find. The constructor only stores references and does no checks of its
 * own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** Screen with FrameLayout container, toolbar, RecyclerView and an image. */
public final class FrameListScreenBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout container;

    /**
     * Nested binding for the toolbar subtree; its own fields give access to the toolbar's child
     * views.
     */
    @NonNull
    public final ToolbarBinding2 toolbar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ImageView imageView;

    public FrameListScreenBinding(@NonNull FrameLayout root,
                                   @NonNull FrameLayout container,
                                   @NonNull ToolbarBinding2 toolbar,
                                   @NonNull RecyclerView recyclerView,
                                   @NonNull ImageView imageView) {
        this.root = root;
        this.container = container;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FrameListScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so no parent layout params are applied and the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameListScreenBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Passing the parent while leaving attachToRoot false gives the root proper layout params
        // but still returns the root itself, which bind needs.
        View root = inflater.inflate(LayoutIds.frame_list_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameListScreenBinding bind(@NonNull View rootView) {
        // Container, toolbar, list and image are checked in that order; a layout lacking only the
        // image still passes the first three checks and then fails with the image ID's resource
        // name.
        FrameLayout container = ViewBindings.findChildViewById(rootView, ViewIds.container);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.container));
        }

        View toolbarView = ViewBindings.findChildViewById(rootView, ViewIds.toolbar);
        if (toolbarView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.toolbar));
        }
        // Toolbar children are validated by the nested bind, so a toolbar missing one of its own
        // views also makes this bind throw.
        ToolbarBinding2 toolbar = ToolbarBinding2.bind(toolbarView);

        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, ViewIds.frame_screen_list);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.frame_screen_list));
        }

        ImageView imageView = ViewBindings.findChildViewById(rootView, ViewIds.frame_screen_image);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.frame_screen_image));
        }

        // The root must be a FrameLayout, or the cast throws ClassCastException.
        return new FrameListScreenBinding((FrameLayout) rootView,
                container,
                toolbar,
                recyclerView,
                imageView);
    }

}
