/*
 * Binds a screen layout with a FrameLayout root to typed references for five required child views,
 * one of which, the toolbar, is wrapped in its own nested ToolbarBinding2. Callers either call
 * inflate, which builds the view tree and delegates to bind, or pass an existing view straight to
 * bind. bind looks each view up by ID and throws on the first one that is absent. Only after every
 * lookup succeeds does it build the holder, so a returned binding has every field set.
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

import com.galsatia.layouts.BaseLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** Screen with a BaseLayout, a FrameLayout container, toolbar, an image and a RecyclerView. */
public final class BaseLayoutScreenBinding implements ViewBinding {

    /**
     * Same object getRoot returns; bind fills it by casting the root view, so a layout whose root
     * is not a FrameLayout makes bind throw ClassCastException.
     */
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final BaseLayout baseLayout;

    @NonNull
    public final FrameLayout container;

    /**
     * Holds the nested binding built from the toolbar subtree rather than a view, so the toolbar's
     * children are reached through this object.
     */
    @NonNull
    public final ToolbarBinding2 toolbar;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView recyclerView;

    public BaseLayoutScreenBinding(@NonNull FrameLayout root,
                                    @NonNull BaseLayout baseLayout,
                                    @NonNull FrameLayout container,
                                    @NonNull ToolbarBinding2 toolbar,
                                    @NonNull ImageView imageView,
                                    @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.baseLayout = baseLayout;
        this.container = container;
        this.toolbar = toolbar;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static BaseLayoutScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand with no parent: the root gets no parent layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BaseLayoutScreenBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, because true would make inflate
        // return the parent instead of the new root; the parent is still passed so the root's
        // layout params are resolved against it.
        View root = inflater.inflate(LayoutIds.base_layout_screen, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BaseLayoutScreenBinding bind(@NonNull View rootView) {
        // Lookups run in field order and stop at the first missing ID, whose resource name goes
        // into the message; for example, a layout without the image view fails at the fourth check
        // and never reaches the list lookup.
        BaseLayout baseLayout = ViewBindings.findChildViewById(rootView, ViewIds.base_layout);
        if (baseLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.base_layout));
        }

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
        // The nested bind applies its own required-view checks to the toolbar subtree and may
        // throw in turn.
        ToolbarBinding2 toolbar = ToolbarBinding2.bind(toolbarView);

        ImageView imageView = ViewBindings.findChildViewById(rootView, ViewIds.base_screen_image);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.base_screen_image));
        }

        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, ViewIds.base_screen_list);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.base_screen_list));
        }

        return new BaseLayoutScreenBinding((FrameLayout) rootView,
                baseLayout,
                container,
                toolbar,
                imageView,
                recyclerView);
    }

}
