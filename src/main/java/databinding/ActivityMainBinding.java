/*
 * Holds typed references to the views of the home screen layout, whose root is a DrawerLayout, so
 * callers reach its children without repeated lookups. Either inflate overload builds the view
 * tree and hands its root to bind. bind looks up each required child by id, wraps the six included
 * sub-layouts in their own binding classes, and passes everything to the private constructor.
 * Every field is final and set once, and the instance keeps only these references. If a required
 * view is absent, bind stops at the first one in its lookup order and throws with that view's
 * resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;
import galsatia.pgs.com.galsatia.features.home.view.custom.TimerView;

/** Binds layout activity_main, the home screen. */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Same object as drawerLayout; this copy is the one getRoot returns.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Alias of rootView under the layout's own id name, so callers can use the DrawerLayout API
   * through it without calling getRoot.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView itineraryBackgroundImage;

  @NonNull
  public final FrameLayout topPanel;

  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final TextView submitView;

  @NonNull
  public final TimerView timerView;

  @NonNull
  public final BottomMenu bottomMenu;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final FrameLayout rightDrawer;

  /**
   * Each included sub-layout is exposed as its own binding object rather than a raw view. Each was
   * built by that class's bind, called on the view found under the include's id.
   */
  @NonNull
  public final MainLogoBinding logoLayout;

  @NonNull
  public final MainPasscodeBinding passcodeLayout;

  @NonNull
  public final MainActionBinding actionLayout;

  @NonNull
  public final MainToolbarBinding toolbarLayout;

  @NonNull
  public final MainOnboardingBinding onboarding;

  @NonNull
  public final MainNavigationDrawerBinding navigationDrawer;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null. The
   * root arrives once and is stored in both rootView and drawerLayout.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull ImageView itineraryBackgroundImage, @NonNull FrameLayout topPanel, @NonNull LinearLayout menuContainer, @NonNull TextView submitView, @NonNull TimerView timerView, @NonNull BottomMenu bottomMenu, @NonNull ComposeView composeView, @NonNull FrameLayout rightDrawer, @NonNull MainLogoBinding logoLayout, @NonNull MainPasscodeBinding passcodeLayout, @NonNull MainActionBinding actionLayout, @NonNull MainToolbarBinding toolbarLayout, @NonNull MainOnboardingBinding onboarding, @NonNull MainNavigationDrawerBinding navigationDrawer) {
    this.rootView = rootView;
    this.drawerLayout = rootView;
    this.itineraryBackgroundImage = itineraryBackgroundImage;
    this.topPanel = topPanel;
    this.menuContainer = menuContainer;
    this.submitView = submitView;
    this.timerView = timerView;
    this.bottomMenu = bottomMenu;
    this.composeView = composeView;
    this.rightDrawer = rightDrawer;
    this.logoLayout = logoLayout;
    this.passcodeLayout = passcodeLayout;
    this.actionLayout = actionLayout;
    this.toolbarLayout = toolbarLayout;
    this.onboarding = onboarding;
    this.navigationDrawer = navigationDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false, so parent only supplies layout params, and attaching is done
   * separately by addView; both paths then end in the same bind call. With attachToParent true,
   * parent must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child under rootView in a fixed order. The id local always holds the
   * id of the lookup in progress, so when a lookup returns null, the labeled break leaves the
   * block with that id still set for the error message. rootView must be a DrawerLayout, or the
   * cast in the final constructor call throws ClassCastException, and this happens only after all
   * lookups succeed.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Success returns from inside this block; every break jumps to the throw after it.
    missingId: {
      id = R.id.itineraryBackgroundImage;
      ImageView itineraryBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (itineraryBackgroundImage == null) {
        break missingId;
      }

      id = R.id.topPanel;
      FrameLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.menuContainer;
      LinearLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.submitView;
      TextView submitView = ViewBindings.findChildViewById(rootView, id);
      if (submitView == null) {
        break missingId;
      }

      id = R.id.timerView;
      TimerView timerView = ViewBindings.findChildViewById(rootView, id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.bottomMenu;
      BottomMenu bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.rightDrawer;
      FrameLayout rightDrawer = ViewBindings.findChildViewById(rootView, id);
      if (rightDrawer == null) {
        break missingId;
      }

      // From here on, each found view is an include root and is passed to its own binding class.
      // That class runs its own lookups, so a child missing inside a sub-layout is reported by
      // that class rather than here.
      id = R.id.logoLayout;
      View logoLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (logoLayoutView == null) {
        break missingId;
      }
      MainLogoBinding logoLayout = MainLogoBinding.bind(logoLayoutView);

      id = R.id.passcodeLayout;
      View passcodeLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (passcodeLayoutView == null) {
        break missingId;
      }
      MainPasscodeBinding passcodeLayout = MainPasscodeBinding.bind(passcodeLayoutView);

      id = R.id.actionLayout;
      View actionLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (actionLayoutView == null) {
        break missingId;
      }
      MainActionBinding actionLayout = MainActionBinding.bind(actionLayoutView);

      id = R.id.toolbarLayout;
      View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      MainToolbarBinding toolbarLayout = MainToolbarBinding.bind(toolbarLayoutView);

      id = R.id.onboarding;
      View onboardingView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingView == null) {
        break missingId;
      }
      MainOnboardingBinding onboarding = MainOnboardingBinding.bind(onboardingView);

      id = R.id.navigationDrawer;
      View navigationDrawerView = ViewBindings.findChildViewById(rootView, id);
      if (navigationDrawerView == null) {
        break missingId;
      }
      MainNavigationDrawerBinding navigationDrawer = MainNavigationDrawerBinding.bind(navigationDrawerView);

      return new ActivityMainBinding((DrawerLayout) rootView, itineraryBackgroundImage, topPanel, menuContainer, submitView, timerView, bottomMenu, composeView, rightDrawer, logoLayout, passcodeLayout, actionLayout, toolbarLayout, onboarding, navigationDrawer);
    }
    // Example: if itineraryBackgroundImage is present but topPanel is absent, id equals
    // R.id.topPanel at this point, so the message reads "Missing required view with ID:
    // <package>:id/topPanel". The ids after it are never checked, so only the first missing view
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
