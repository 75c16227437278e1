package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

/**
 * Binding for an already inflated layout with no inflate method, so callers supply the root, which
 * must be a FrameLayout.
 */
public final class SingleViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View content;

  /** The content under the name the map's detail sheet reads it by. */
  @NonNull
  public final View bar;

  public SingleViewBinding(@NonNull FrameLayout rootView, @NonNull View content) {
    this.rootView = rootView;
    this.content = content;
    this.bar = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      id = ViewIds.content;
      // The lookup searches only below the root, so content cannot be the root view itself.
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new SingleViewBinding((FrameLayout) rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
