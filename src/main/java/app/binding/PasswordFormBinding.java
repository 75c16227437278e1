/*
 * Binds a password form whose root is a ScrollView holding a LinearLayout, a PasswordEditText and
 * message, hint and action TextViews. inflate creates the form, attaches it only when asked, and
 * passes the root to bind. bind fills every field or throws with the name of the first view it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.StringIds;
import app.resources.ViewIds;
import galsatia.pgs.com.galsatia.utils.android.ui.PasswordEditText;

public final class PasswordFormBinding implements ViewBinding {
  public final ScrollView rootView;

  public final LinearLayout linearLayout;

  public final PasswordEditText passwordEditText;

  public final TextView textMessage;

  /**
   * This is always the same object as rootView, because bind passes the cast root twice.
   */
  public final ScrollView scrollView;

  public final TextView textHint;

  public final TextView textAction;

  public PasswordFormBinding(ScrollView rootView, LinearLayout linearLayout,
      PasswordEditText passwordEditText, TextView textMessage, ScrollView scrollView, TextView textHint,
      TextView textAction) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.passwordEditText = passwordEditText;
    this.textMessage = textMessage;
    this.scrollView = scrollView;
    this.textHint = textHint;
    this.textAction = textAction;
  }

  /**
   * The lookup order is layout, edit text, message, hint, action. That order decides which id ends
   * up in the error message when several views are missing.
   */
  public static PasswordFormBinding bind(View viewRoot) {
    ScrollView baseLayout;
    int id = ViewIds.passwordLayout;
    LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(viewRoot, id);
    if (linearLayout != null) {
      id = ViewIds.passwordEditText;
      PasswordEditText passwordEditText = (PasswordEditText)ViewBindings.findChildViewById(viewRoot, id);
      if (passwordEditText != null) {
        id = ViewIds.passwordMessage;
        TextView textMessage = (TextView)ViewBindings.findChildViewById(viewRoot, id);
        if (textMessage != null) {
          // The root is cast after the first three lookups succeed. So a missing layout, edit text
          // or message is reported ahead of a root that is not a ScrollView.
          baseLayout = (ScrollView) viewRoot;
          id = ViewIds.passwordHint;
          TextView textHint = (TextView)ViewBindings.findChildViewById(viewRoot, id);
          if (textHint != null) {
            id = ViewIds.passwordAction;
            TextView textAction = (TextView)ViewBindings.findChildViewById(viewRoot, id);
            if (textAction != null) {
              // baseLayout fills both the rootView and scrollView parameters.
              return new PasswordFormBinding(baseLayout, linearLayout, passwordEditText, textMessage, baseLayout, textHint, textAction);
            }
          }
        }
      }
    }
    // If the hint is absent, id is passwordHint at this point, and the message ends with its full
    // resource name.
    final String resourceName = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static PasswordFormBinding inflate(LayoutInflater layoutInflater, ViewGroup viewParent, boolean attachToParent) {
    // The root is inflated with the parent's layout params but not attached, so bind receives the
    // ScrollView root itself.
    View viewRoot = layoutInflater.inflate(StringIds.passwordForm, viewParent, false);
    if (attachToParent) {
      viewParent.addView(viewRoot);
    }
    return bind(viewRoot);
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }
}
