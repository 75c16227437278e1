/*
 * Binds the onboarding overlay of the home screen, a FrameLayout holding a container and a button.
 * Like the other home sub-layouts, it is created only through bind.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds the onboarding part of layout activity_main. */
public final class MainOnboardingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout onboardingContainer;

  @NonNull
  public final Button onboardingButton;

  private MainOnboardingBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout onboardingContainer, @NonNull Button onboardingButton) {
    this.rootView = rootView;
    this.onboardingContainer = onboardingContainer;
    this.onboardingButton = onboardingButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The container is looked up first, so if both views are missing the message names
   * onboardingContainer. The FrameLayout cast runs only after both lookups succeed.
   */
  @NonNull
  public static MainOnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.onboardingContainer;
      LinearLayout onboardingContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingContainer == null) {
        break missingId;
      }

      id = R.id.onboardingButton;
      Button onboardingButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButton == null) {
        break missingId;
      }

      return new MainOnboardingBinding((FrameLayout) rootView, onboardingContainer, onboardingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
