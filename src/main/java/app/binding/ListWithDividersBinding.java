/*
 * Binds a layout holding an icon, two divider views and a RecyclerView, but inflates straight into
 * the given parent instead of creating a separate root. inflate requires a non-null parent, lets
 * the inflater add the layout's views to it, then calls bind on the parent itself. As a result,
 * rootView is the caller's ViewGroup and the four children are found beneath it. bind can also be
 * called on any view that carries the four IDs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ListWithDividersBinding implements ViewBinding {


    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View dividerTop;


    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    public ListWithDividersBinding(@NonNull View view, @NonNull ImageView imageView, @NonNull View dividerTopView, @NonNull View dividerBottomView, @NonNull RecyclerView recyclerView) {
        this.rootView = view;
        this.iconView = imageView;
        this.dividerTop = dividerTopView;
        this.dividerBottom = dividerBottomView;
        this.recyclerView = recyclerView;
    }


    @NonNull
    public static ListWithDividersBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A null parent is rejected with a NullPointerException whose message is "parent", since
        // the layout has nowhere to be added.
        if (viewGroup != null) {
            // The two-argument inflate with a non-null root attaches the inflated views to
            // viewGroup. Its return value is ignored because bind works from viewGroup.
            layoutInflater.inflate(LayoutIds.list_with_dividers, viewGroup);
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public static ListWithDividersBinding bind(@NonNull View view) {
        int i = ViewIds.list_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = ViewIds.divider_top;
            View dividerTopView = ViewBindings.findChildViewById(view, i);
            if (dividerTopView != null) {
                i = ViewIds.divider_bottom;
                View dividerBottomView = ViewBindings.findChildViewById(view, i);
                if (dividerBottomView != null) {
                    i = ViewIds.list_recycler;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
                    if (recyclerView != null) {
                        // The passed view becomes rootView without a cast, so bind accepts any
                        // View type as the root.
                        return new ListWithDividersBinding(view, imageView, dividerTopView, dividerBottomView, recyclerView);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
