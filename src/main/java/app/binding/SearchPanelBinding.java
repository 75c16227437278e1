/*
 * Binds a search screen with a FrameLayout root to seven required parts: an inner container, a
 * nested toolbar binding, a leading icon, a text input, a LinearLayout filter bar, a result
 * RecyclerView and a clear icon. inflate builds the tree and calls bind. bind finds each part by
 * ID in that order and wraps the toolbar view in ToolbarBinding2. The first missing ID throws, so
 * a binding returned by bind is complete.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** Frame container with toolbar, text input, a LinearLayout bar and result list. */
public final class SearchPanelBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    /**
     * Looked up by ViewIds.container and held as a FrameLayout, so the view with that ID here must
     * be a FrameLayout or bind throws ClassCastException.
     */
    @NonNull public final FrameLayout container;

    /**
     * Nested binding whose fields reach the toolbar's own child views.
     */
    @NonNull public final ToolbarBinding2 toolbar;

    @NonNull public final ImageView leadingIcon;

    /**
     * An EditText, so the view under the search input ID must be one or bind fails with
     * ClassCastException.
     */
    @NonNull public final EditText searchInput;

    @NonNull public final LinearLayout filterBar;

    /**
     * Looked up by the result list ID; holds whatever RecyclerView the layout places there.
     */
    @NonNull public final RecyclerView resultList;

    @NonNull public final ImageView clearIcon;

    public SearchPanelBinding(@NonNull FrameLayout root,
                             @NonNull FrameLayout container,
                             @NonNull ToolbarBinding2 toolbar,
                             @NonNull ImageView leadingIcon,
                             @NonNull EditText searchInput,
                             @NonNull LinearLayout filterBar,
                             @NonNull RecyclerView resultList,
                             @NonNull ImageView clearIcon) {
        this.root = root;
        this.container = container;
        this.toolbar = toolbar;
        this.leadingIcon = leadingIcon;
        this.searchInput = searchInput;
        this.filterBar = filterBar;
        this.resultList = resultList;
        this.clearIcon = clearIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand with no parent; the panel is not attached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchPanelBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // The parent is given only for layout params; attaching is done below so bind receives the
        // panel root rather than the parent.
        View root = inflater.inflate(LayoutIds.search_panel, parent, false);
        // When this flag is true, parent must be non-null or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchPanelBinding bind(@NonNull View rootView) {
        // Checks run in field order: container, toolbar, leading icon, input, filter bar, list,
        // clear icon; a layout missing only the clear icon passes six lookups and then fails
        // naming the clear icon's ID.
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
        // Runs the toolbar binding's own checks on the toolbar subtree, so a toolbar missing an
        // inner view also aborts this bind.
        ToolbarBinding2 toolbar = ToolbarBinding2.bind(toolbarView);

        ImageView leadingIcon = ViewBindings.findChildViewById(rootView, ViewIds.leading_icon);
        if (leadingIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.leading_icon));
        }

        EditText searchInput = ViewBindings.findChildViewById(rootView, ViewIds.search_input);
        if (searchInput == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.search_input));
        }

        LinearLayout filterBar = ViewBindings.findChildViewById(rootView, ViewIds.filter_bar);
        if (filterBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.filter_bar));
        }

        RecyclerView resultList = ViewBindings.findChildViewById(rootView, ViewIds.result_list);
        if (resultList == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.result_list));
        }

        ImageView clearIcon = ViewBindings.findChildViewById(rootView, ViewIds.clear_icon);
        if (clearIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.clear_icon));
        }

        // The root must be a FrameLayout or this cast throws ClassCastException.
        return new SearchPanelBinding((FrameLayout) rootView,
                container,
                toolbar,
                leadingIcon,
                searchInput,
                filterBar,
                resultList,
                clearIcon);
    }
}
