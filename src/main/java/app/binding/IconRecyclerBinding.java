/*
 * Holds typed references to the views of the icon_recycler layout: a LinearLayout root with a
 * title TextView and a RecyclerView. inflate creates the layout and passes its root to bind, or
 * callers pass an existing view to bind directly. bind looks up each child by ID and throws if one
 * is absent, so it only returns once all three views were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class IconRecyclerBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;


    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleView;


    public IconRecyclerBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull RecyclerView recyclerView) {
        this.rootLayout = linearLayout;
        this.titleView = textView;
        this.recyclerView = recyclerView;
    }


    @Override
    @NonNull
    public final LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static IconRecyclerBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent with attach set to false gives the root the parent's layout params
        // without adding it to the parent. The add happens below, and only on request.
        View inflate = layoutInflater.inflate(LayoutIds.icon_recycler, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static IconRecyclerBinding bind(@NonNull View view) {


        // i is updated before each lookup so that on failure it names the missing view. For
        // example, when only the list is absent, the message names icon_recycler_list.
        int i = ViewIds.icon_recycler_title;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = ViewIds.icon_recycler_list;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
            if (recyclerView != null) {
                return new IconRecyclerBinding(((LinearLayout) view), textView, recyclerView);
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
