/*
 * Binds the home screen's navigation drawer sub-layout under a LinearLayout root: a container, a
 * ListView of entries and a logout text. Only bind exists, and ActivityMainBinding supplies the
 * included view.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds the left drawer of layout activity_main. */
public final class MainNavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by its own id among the root's children, so it is a different view from rootView even
   * though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout navigationView;

  @NonNull
  public final ListView drawerList;

  @NonNull
  public final TextView logout;

  private MainNavigationDrawerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout navigationView, @NonNull ListView drawerList, @NonNull TextView logout) {
    this.rootView = rootView;
    this.navigationView = navigationView;
    this.drawerList = drawerList;
    this.logout = logout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Checks navigationView, then drawerList, then logout. The first absent one is named in the
   * exception, and the ones after it are not checked.
   */
  @NonNull
  public static MainNavigationDrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.navigationView;
      LinearLayout navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.drawerList;
      ListView drawerList = ViewBindings.findChildViewById(rootView, id);
      if (drawerList == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      return new MainNavigationDrawerBinding((LinearLayout) rootView, navigationView, drawerList, logout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
