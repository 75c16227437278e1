/*
 * Binds the list screen: a BaseLayout root, also exposed as body, and one required RecyclerView.
 * inflate creates the tree, which stays detached and without parent layout params in the
 * no-argument overload, and hands it to bind. bind fails with the recycler's resource name if that
 * view is missing.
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

public final class ListScreenBinding implements ViewBinding {
  @NonNull
  public final BaseLayout rootView;

  @NonNull
  public final BaseLayout body;

  @NonNull
  public final RecyclerView recyclerView;

  public ListScreenBinding(@NonNull BaseLayout rootView, @NonNull BaseLayout body,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.body = body;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public BaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here; the explicit addView attaches, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.listScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      // body is the root cast to BaseLayout, so body and rootView are the same object; the cast
      // throws ClassCastException for any other root type.
      BaseLayout body = (BaseLayout) rootView;

      id = ViewIds.listScreenRecycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ListScreenBinding((BaseLayout) rootView, body, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
