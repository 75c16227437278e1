/*
 * Binds the toolbar part of the home screen under a FrameLayout root: an appcompat Toolbar, a menu
 * ImageButton and a share ImageView. It is reachable only through bind.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds the toolbar part of layout activity_main. */
public final class MainToolbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageButton menuButton;

  /**
   * Typed as ImageView, unlike menuButton, which is an ImageButton, so only the ImageView API is
   * available on it.
   */
  @NonNull
  public final ImageView shareButton;

  private MainToolbarBinding(@NonNull FrameLayout rootView, @NonNull Toolbar toolbar, @NonNull ImageButton menuButton, @NonNull ImageView shareButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.menuButton = menuButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves toolbar, menuButton and shareButton in that order. Example: if only shareButton is
   * absent, both earlier lookups succeed and the message names shareButton.
   */
  @NonNull
  public static MainToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      return new MainToolbarBinding((FrameLayout) rootView, toolbar, menuButton, shareButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
