/*
 * Holds the views of layout form_dates: a scrolling form with a header, two TextView and
 * DatePicker pairs for the start and end dates, and two buttons. The inflate methods build the
 * view tree and pass its root to bind. bind looks up each view by id in the order the fields are
 * declared. It stops at the first one missing and throws with that id's resource name. The header
 * is an included layout, so it is bound through its own FormHeaderBinding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;
import app.binding.FormHeaderBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds layout form_dates: the travel dates form. */
public final class FormDatesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The included header's views, bound from that layout's root view.
   */
  @NonNull
  public final FormHeaderBinding loginFormDatesHeader;

  @NonNull
  public final TextView loginFormDatesStartText;

  /**
   * As with any DatePicker, its month is zero-based: January is 0.
   */
  @NonNull
  public final DatePicker loginFormDatesStartPicker;

  @NonNull
  public final TextView loginFormDatesEndText;

  @NonNull
  public final DatePicker loginFormDatesEndPicker;

  @NonNull
  public final Button loginFormDatesNext;

  @NonNull
  public final Button loginFormDatesSkip;

  private FormDatesBinding(@NonNull ScrollView rootView, @NonNull FormHeaderBinding loginFormDatesHeader, @NonNull TextView loginFormDatesStartText, @NonNull DatePicker loginFormDatesStartPicker, @NonNull TextView loginFormDatesEndText, @NonNull DatePicker loginFormDatesEndPicker, @NonNull Button loginFormDatesNext, @NonNull Button loginFormDatesSkip) {
    this.rootView = rootView;
    this.loginFormDatesHeader = loginFormDatesHeader;
    this.loginFormDatesStartText = loginFormDatesStartText;
    this.loginFormDatesStartPicker = loginFormDatesStartPicker;
    this.loginFormDatesEndText = loginFormDatesEndText;
    this.loginFormDatesEndPicker = loginFormDatesEndPicker;
    this.loginFormDatesNext = loginFormDatesNext;
    this.loginFormDatesSkip = loginFormDatesSkip;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FormDatesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormDatesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent give only layout parameters; the addView
    // below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.form_dates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormDatesBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break out of this block it names the view that was
    // not found.
    missingId: {
      id = R.id.loginFormDatesHeader;
      // Found as a plain View because it is the root of an included layout. FormHeaderBinding.bind
      // then looks up the header's own views, so a view missing inside the header throws from
      // there, not from here.
      View loginFormDatesHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (loginFormDatesHeaderView == null) {
        break missingId;
      }
      FormHeaderBinding loginFormDatesHeader = FormHeaderBinding.bind(loginFormDatesHeaderView);

      id = R.id.loginFormDatesStartText;
      TextView loginFormDatesStartText = ViewBindings.findChildViewById(rootView, id);
      if (loginFormDatesStartText == null) {
        break missingId;
      }

      id = R.id.loginFormDatesStartPicker;
      DatePicker loginFormDatesStartPicker = ViewBindings.findChildViewById(rootView, id);
      if (loginFormDatesStartPicker == null) {
        break missingId;
      }

      id = R.id.loginFormDatesEndText;
      TextView loginFormDatesEndText = ViewBindings.findChildViewById(rootView, id);
      if (loginFormDatesEndText == null) {
        break missingId;
      }

      id = R.id.loginFormDatesEndPicker;
      DatePicker loginFormDatesEndPicker = ViewBindings.findChildViewById(rootView, id);
      if (loginFormDatesEndPicker == null) {
        break missingId;
      }

      id = R.id.loginFormDatesNext;
      Button loginFormDatesNext = ViewBindings.findChildViewById(rootView, id);
      if (loginFormDatesNext == null) {
        break missingId;
      }

      id = R.id.loginFormDatesSkip;
      Button loginFormDatesSkip = ViewBindings.findChildViewById(rootView, id);
      if (loginFormDatesSkip == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast assumes the layout's root is a
      // ScrollView.
      return new FormDatesBinding((ScrollView) rootView, loginFormDatesHeader, loginFormDatesStartText, loginFormDatesStartPicker, loginFormDatesEndText, loginFormDatesEndPicker, loginFormDatesNext, loginFormDatesSkip);
    }
    // getResourceName gives the id's full name: if the Skip button is absent, the message ends in
    // <package>:id/loginFormDatesSkip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
