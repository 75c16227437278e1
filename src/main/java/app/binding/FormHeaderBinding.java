/*
 * Builds or wraps the form_header view tree and resolves its header and avatar images, throwing if
 * either is missing. inflate creates the tree and delegates to bind. The one-argument inflate
 * neither sizes the root from a parent nor attaches it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds layout form_header: the picture and avatar above a login form. */
public final class FormHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView avatarImage;

  private FormHeaderBinding(@NonNull FrameLayout rootView, @NonNull ImageView headerImage, @NonNull ImageView avatarImage) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.avatarImage = avatarImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's own
    // layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.form_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormHeaderBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names the missing
    // view. For example, if headerImage is found but avatarImage is absent, id is left at
    // R.id.avatarImage.
    int id;
    missingId: {
      id = R.id.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a FrameLayout or this cast throws
      // ClassCastException.
      return new FormHeaderBinding((FrameLayout) rootView, headerImage, avatarImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
