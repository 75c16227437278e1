/*
 * Turns the form_name layout into typed fields. inflate builds the tree and passes its root to
 * bind, which finds the header include, the two edit texts and the submit and skip buttons by id
 * in a fixed order. The first one missing stops the lookup and is reported by name; otherwise
 * every field is filled and the ScrollView root is kept. The header is not a plain view but
 * another binding built over the included layout.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import app.binding.FormHeaderBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds layout form_name: the traveller's name and e-mail form. */
public final class FormNameBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FormHeaderBinding loginFormNameHeader;

  @NonNull
  public final EditText loginFormNameEditText;

  @NonNull
  public final EditText loginFormEmailEditText;

  @NonNull
  public final Button loginFormNameSubmitButton;

  @NonNull
  public final Button loginFormNameSkipButton;

  private FormNameBinding(@NonNull ScrollView rootView, @NonNull FormHeaderBinding loginFormNameHeader, @NonNull EditText loginFormNameEditText, @NonNull EditText loginFormEmailEditText, @NonNull Button loginFormNameSubmitButton, @NonNull Button loginFormNameSkipButton) {
    this.rootView = rootView;
    this.loginFormNameHeader = loginFormNameHeader;
    this.loginFormNameEditText = loginFormNameEditText;
    this.loginFormEmailEditText = loginFormEmailEditText;
    this.loginFormNameSubmitButton = loginFormNameSubmitButton;
    this.loginFormNameSkipButton = loginFormNameSkipButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FormNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflating, never by the inflater, so that the returned view is the
    // layout's own root. Passing attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.form_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before every lookup, so when a break leaves the block it still holds the id that
      // failed. The code after the block turns that id into a readable resource name.
      id = R.id.loginFormNameHeader;
      View loginFormNameHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (loginFormNameHeaderView == null) {
        break missingId;
      }
      // The included header is bound as its own binding, and that bind can throw for an id missing
      // inside the header itself.
      FormHeaderBinding loginFormNameHeader = FormHeaderBinding.bind(loginFormNameHeaderView);

      id = R.id.loginFormNameEditText;
      EditText loginFormNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginFormNameEditText == null) {
        break missingId;
      }

      id = R.id.loginFormEmailEditText;
      EditText loginFormEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginFormEmailEditText == null) {
        break missingId;
      }

      id = R.id.loginFormNameSubmitButton;
      Button loginFormNameSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (loginFormNameSubmitButton == null) {
        break missingId;
      }

      id = R.id.loginFormNameSkipButton;
      Button loginFormNameSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (loginFormNameSkipButton == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so a layout whose top view is of another type fails here
      // with a ClassCastException.
      return new FormNameBinding((ScrollView) rootView, loginFormNameHeader, loginFormNameEditText, loginFormEmailEditText, loginFormNameSubmitButton, loginFormNameSkipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
