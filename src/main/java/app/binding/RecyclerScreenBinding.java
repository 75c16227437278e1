/*
 * Binds the recycler screen: a FrameLayout root with a container, a RecyclerView, an icon and an
 * included bar bound through IncludedBarBinding. bind resolves them by id in that order and throws
 * with the resource name of the first missing view. The included bar is bound last, only after
 * every other lookup has succeeded. inflate creates the tree, detached and without parent layout
 * params in the no-argument form.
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

public final class RecyclerScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final IncludedBarBinding includedBar;

  public RecyclerScreenBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull RecyclerView recyclerView, @NonNull ImageView icon,
      @NonNull IncludedBarBinding includedBar) {
    this.rootView = rootView;
    this.container = container;
    this.recyclerView = recyclerView;
    this.icon = icon;
    this.includedBar = includedBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here; addView does the attach and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.recyclerScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      id = ViewIds.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.recyclerScreenList;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Example: with the container and list found but this icon absent, id holds
      // recyclerScreenIcon at the break. The error then names the icon, and the included bar is
      // never looked up or bound.
      id = ViewIds.recyclerScreenIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.includedBar;
      // Found as a plain View and passed whole to IncludedBarBinding.bind, which works on the
      // included subtree.
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      IncludedBarBinding binding_includedBar = IncludedBarBinding.bind(includedBar);

      return new RecyclerScreenBinding((FrameLayout) rootView, container, recyclerView, icon,
          binding_includedBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
