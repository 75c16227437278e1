/*
 * Binds the login toolbar layout, whose root is itself the Toolbar and holds menuButton. bind
 * looks up only menuButton; the toolbar field needs no lookup, as it is the root. A missing
 * menuButton throws with its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds layout login_toolbar: the login screen's toolbar with its drawer button. */
public final class LoginToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * The same object as rootView, exposed under the layout's name for the toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageButton menuButton;

  private LoginToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar, @NonNull ImageButton menuButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.menuButton = menuButton;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as the public toolbar; both
      // casts need the root to be a Toolbar.
      return new LoginToolbarBinding((Toolbar) rootView, (Toolbar) rootView, menuButton);
    }
    // Only menuButton can fail, so id here is always R.id.menuButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
