/*
 * Binds the action sub-layout included by the home screen and exposes its single ImageButton. It
 * has no inflate methods, so it is created only through bind, which ActivityMainBinding calls with
 * the included view.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds the action part of layout activity_main. */
public final class MainActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton actionButton;

  private MainActionBinding(@NonNull FrameLayout rootView, @NonNull ImageButton actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the include's FrameLayout root. A missing actionButton throws with that id,
   * and any other root type fails at the cast.
   */
  @NonNull
  public static MainActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionButton;
      ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new MainActionBinding((FrameLayout) rootView, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
