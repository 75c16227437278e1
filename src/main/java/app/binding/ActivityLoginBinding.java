/*
 * Gives typed access to the views of the activity_login layout, whose root is a DrawerLayout. Both
 * inflate overloads inflate the layout and pass its root to bind. bind finds the background,
 * toolbar and drawer children by ID in that order, wraps the last two in their own bindings, and
 * throws on the first one missing. Callers then use the public fields, and getRoot for the drawer
 * itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds layout activity_login: drawer, background, toolbar and the login navigation host. */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object as drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView background;

  @NonNull
  public final LoginToolbarBinding toolbarLayout;

  @NonNull
  public final LoginDrawerBinding navigationDrawer;

  private ActivityLoginBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout, @NonNull ImageView background, @NonNull LoginToolbarBinding toolbarLayout, @NonNull LoginDrawerBinding navigationDrawer) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.background = background;
    this.toolbarLayout = toolbarLayout;
    this.navigationDrawer = navigationDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached; when attachToParent is true, addView adds the root
    // afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id at the first
    // view that was not found, and the later lookups are never made.
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      // The toolbar child is handed to its own binding, whose bind does its own lookups inside
      // that child; anything it throws happens before the drawer is searched.
      LoginToolbarBinding toolbarLayout = LoginToolbarBinding.bind(toolbarLayoutView);

      id = R.id.navigationDrawer;
      View navigationDrawerView = ViewBindings.findChildViewById(rootView, id);
      if (navigationDrawerView == null) {
        break missingId;
      }
      LoginDrawerBinding navigationDrawer = LoginDrawerBinding.bind(navigationDrawerView);

      // The root is passed twice because the layout's root is itself the drawer; the cast needs
      // the root to be a DrawerLayout.
      return new ActivityLoginBinding((DrawerLayout) rootView, (DrawerLayout) rootView, background, toolbarLayout, navigationDrawer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
