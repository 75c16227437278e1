/*
 * Binds the login drawer layout: a LinearLayout with a ListView of menu entries and the logout and
 * deleteAccount buttons. Unlike its neighbours it takes ids and the layout from the app's R class.
 * bind finds menuList, logout and deleteAccount in that order and throws naming the first one
 * absent, so callers can wire click listeners without null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds layout login_drawer: the login screen's side menu. */
public final class LoginDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView menuList;

  @NonNull
  public final Button logout;

  @NonNull
  public final Button deleteAccount;

  private LoginDrawerBinding(@NonNull LinearLayout rootView, @NonNull ListView menuList, @NonNull Button logout, @NonNull Button deleteAccount) {
    this.rootView = rootView;
    this.menuList = menuList;
    this.logout = logout;
    this.deleteAccount = deleteAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when the caller asks to attach; the addView below does it once the
    // view exists, which requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.login_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the view being sought; a break leaves it on the one that failed.
      id = R.id.menuList;
      ListView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.logout;
      Button logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.deleteAccount;
      Button deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root cast requires the layout's top
      // element to be a LinearLayout.
      return new LoginDrawerBinding((LinearLayout) rootView, menuList, logout, deleteAccount);
    }
    // Only a break gets here, so the message names whichever of the three views was null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
