/*
 * Gives typed access to a bottom-menu screen: a FrameLayout root, a BottomMenu, a LinearLayout
 * header bar, a nested toolbar binding, a RecyclerView and an ImageView. inflate creates the view
 * tree and hands its root to bind. bind resolves each child by ID and refuses to build a binding
 * if any of them is missing, so a binding that bind returns holds only non-null views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** Screen with a BottomMenu, a header bar, a toolbar, a RecyclerView and an icon. */
public final class BottomMenuScreenBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final BottomMenu bottomMenu;

    /**
     * Resolved from ViewIds.container and assigned as a LinearLayout, so the view carrying that ID
     * in this layout must be a LinearLayout or the assignment throws ClassCastException.
     */
    @NonNull
    public final LinearLayout headerBar;

    @NonNull
    public final ToolbarBinding2 toolbar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ImageView fabIcon;

    public BottomMenuScreenBinding(@NonNull FrameLayout root,
                                    @NonNull BottomMenu bottomMenu,
                                    @NonNull LinearLayout headerBar,
                                    @NonNull ToolbarBinding2 toolbar,
                                    @NonNull RecyclerView recyclerView,
                                    @NonNull ImageView fabIcon) {
        this.root = root;
        this.bottomMenu = bottomMenu;
        this.headerBar = headerBar;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
        this.fabIcon = fabIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static BottomMenuScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload: no parent and nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomMenuScreenBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // The parent is passed only to resolve layout params; attaching is done by hand below so
        // that bind receives the inflated root rather than the parent.
        View root = inflater.inflate(LayoutIds.bottom_menu_screen, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomMenuScreenBinding bind(@NonNull View rootView) {
        // Each required view is checked in turn, and the first absent one aborts bind with its
        // resource name in the message, so no partly filled binding is ever returned.
        BottomMenu bottomMenu = ViewBindings.findChildViewById(rootView, ViewIds.bottom_menu);
        if (bottomMenu == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.bottom_menu));
        }

        LinearLayout headerBar = ViewBindings.findChildViewById(rootView, ViewIds.container);
        if (headerBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.container));
        }

        View toolbarView = ViewBindings.findChildViewById(rootView, ViewIds.toolbar);
        if (toolbarView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.toolbar));
        }
        // The toolbar view is wrapped in its own binding, whose checks run only against the
        // toolbar subtree.
        ToolbarBinding2 toolbar = ToolbarBinding2.bind(toolbarView);

        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, ViewIds.menu_screen_list);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.menu_screen_list));
        }

        ImageView fabIcon = ViewBindings.findChildViewById(rootView, ViewIds.fab_icon);
        if (fabIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.fab_icon));
        }

        // Fails with ClassCastException if the root view is not a FrameLayout.
        return new BottomMenuScreenBinding((FrameLayout) rootView,
                bottomMenu,
                headerBar,
                toolbar,
                recyclerView,
                fabIcon);
    }

}
