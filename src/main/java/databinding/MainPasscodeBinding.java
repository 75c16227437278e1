/*
 * Binds the passcode entry part of the home screen: an EditText and a submit Button inside a
 * LinearLayout that is also exposed as viewContainer.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds the passcode part of layout activity_main. */
public final class MainPasscodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id. The constructor sets it to rootView, so it is the same object getRoot
   * returns and has no lookup that can fail.
   */
  @NonNull
  public final LinearLayout viewContainer;

  @NonNull
  public final EditText mainPasscodeEditText;

  @NonNull
  public final Button mainPasscodeSubmitButton;

  /**
   * There is no separate container argument, because the container is the root itself.
   */
  private MainPasscodeBinding(@NonNull LinearLayout rootView, @NonNull EditText mainPasscodeEditText, @NonNull Button mainPasscodeSubmitButton) {
    this.rootView = rootView;
    this.viewContainer = rootView;
    this.mainPasscodeEditText = mainPasscodeEditText;
    this.mainPasscodeSubmitButton = mainPasscodeSubmitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The two lookups run in order, so a missing edit text is reported before the button is checked.
   */
  @NonNull
  public static MainPasscodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mainPasscodeEditText;
      EditText mainPasscodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (mainPasscodeEditText == null) {
        break missingId;
      }

      id = R.id.mainPasscodeSubmitButton;
      Button mainPasscodeSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (mainPasscodeSubmitButton == null) {
        break missingId;
      }

      return new MainPasscodeBinding((LinearLayout) rootView, mainPasscodeEditText, mainPasscodeSubmitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
