/*
 * Turns the operator_code layout into typed view fields for the operator code step. Either inflate
 * overload builds the layout without attaching it, adds it to the parent if asked, and then calls
 * bind. bind looks up each required child by id in a fixed order and fills the private
 * constructor. The root FrameLayout is stored twice: once as the private root that getRoot
 * returns, and once as loginOperatorCodeRootLayout. If any child is absent, bind throws
 * NullPointerException naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds layout operator_code: the operator code step of login. */
public final class OperatorCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout loginOperatorCodeRootLayout;

  @NonNull
  public final ScrollView loginOperatorCodeBackground;

  @NonNull
  public final TextView loginText1;

  @NonNull
  public final TextView loginText2;

  @NonNull
  public final TextView loginText3;

  @NonNull
  public final EditText loginUserIdEditText;

  @NonNull
  public final Button loginNextButton;

  @NonNull
  public final TextView loginText4;

  @NonNull
  public final Button loginSearchNearestStays;

  @NonNull
  public final TextView loginText5;

  private OperatorCodeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout loginOperatorCodeRootLayout, @NonNull ScrollView loginOperatorCodeBackground, @NonNull TextView loginText1, @NonNull TextView loginText2, @NonNull TextView loginText3, @NonNull EditText loginUserIdEditText, @NonNull Button loginNextButton, @NonNull TextView loginText4, @NonNull Button loginSearchNearestStays, @NonNull TextView loginText5) {
    this.rootView = rootView;
    this.loginOperatorCodeRootLayout = loginOperatorCodeRootLayout;
    this.loginOperatorCodeBackground = loginOperatorCodeBackground;
    this.loginText1 = loginText1;
    this.loginText2 = loginText2;
    this.loginText3 = loginText3;
    this.loginUserIdEditText = loginUserIdEditText;
    this.loginNextButton = loginNextButton;
    this.loginText4 = loginText4;
    this.loginSearchNearestStays = loginSearchNearestStays;
    this.loginText5 = loginText5;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OperatorCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root stays detached, and the inflater has no container from
    // which to build its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OperatorCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root rather than the
    // parent, and bind searches the right tree. When attachToParent is true, parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.operator_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OperatorCodeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that code after the labeled block can name the
    // view that was not found.
    int id;
    // Every failed lookup breaks out of this block; the only other way out is the return, so
    // reaching the code after the block means a view is missing.
    missingId: {
      id = R.id.loginOperatorCodeBackground;
      // ViewBindings.findChildViewById searches rootView's descendants for the id and returns null
      // when none has it.
      ScrollView loginOperatorCodeBackground = ViewBindings.findChildViewById(rootView, id);
      if (loginOperatorCodeBackground == null) {
        break missingId;
      }

      id = R.id.loginText1;
      TextView loginText1 = ViewBindings.findChildViewById(rootView, id);
      if (loginText1 == null) {
        break missingId;
      }

      id = R.id.loginText2;
      TextView loginText2 = ViewBindings.findChildViewById(rootView, id);
      if (loginText2 == null) {
        break missingId;
      }

      id = R.id.loginText3;
      TextView loginText3 = ViewBindings.findChildViewById(rootView, id);
      if (loginText3 == null) {
        break missingId;
      }

      id = R.id.loginUserIdEditText;
      EditText loginUserIdEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginUserIdEditText == null) {
        break missingId;
      }

      id = R.id.loginNextButton;
      Button loginNextButton = ViewBindings.findChildViewById(rootView, id);
      if (loginNextButton == null) {
        break missingId;
      }

      id = R.id.loginText4;
      TextView loginText4 = ViewBindings.findChildViewById(rootView, id);
      if (loginText4 == null) {
        break missingId;
      }

      id = R.id.loginSearchNearestStays;
      Button loginSearchNearestStays = ViewBindings.findChildViewById(rootView, id);
      if (loginSearchNearestStays == null) {
        break missingId;
      }

      id = R.id.loginText5;
      TextView loginText5 = ViewBindings.findChildViewById(rootView, id);
      if (loginText5 == null) {
        break missingId;
      }

      // rootView must be a FrameLayout or this cast throws ClassCastException; the same root fills
      // both the private root and the public root-layout field.
      return new OperatorCodeBinding((FrameLayout) rootView, (FrameLayout) rootView, loginOperatorCodeBackground, loginText1, loginText2, loginText3, loginUserIdEditText, loginNextButton, loginText4, loginSearchNearestStays, loginText5);
    }
    // Example: if loginText3 is missing, id is still R.id.loginText3, and the exception message is
    // "Missing required view with ID: " followed by that id's package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
