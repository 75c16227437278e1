/*
 * Binds the flight details screen under a FrameLayout root. It holds a background image, a bar
 * brought in as an include and bound through IncludedBarBinding from another package, and a
 * SwipeRefreshLayout. bind resolves these in that order and stops at the first one that is
 * missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.IncludedBarBinding;
import com.appex.galsatia.R;

/** Binds layout flight_details. */
public final class FlightDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * Nested binding, so the bar's children are reached as includeBar fields rather than looked up
   * from this root.
   */
  @NonNull
  public final IncludedBarBinding includeBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FlightDetailsBinding(@NonNull FrameLayout rootView, @NonNull ImageView backgroundImage, @NonNull IncludedBarBinding includeBar, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.includeBar = includeBar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlightDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlightDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flight_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides what is reported. If both the include and swipeRefresh are missing, the
   * exception names includeBar, because the break happens there first. Any failure inside
   * IncludedBarBinding.bind also surfaces before swipeRefresh is checked.
   */
  @NonNull
  public static FlightDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.includeBar;
      View includeBarView = ViewBindings.findChildViewById(rootView, id);
      if (includeBarView == null) {
        break missingId;
      }
      IncludedBarBinding includeBar = IncludedBarBinding.bind(includeBarView);

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FlightDetailsBinding((FrameLayout) rootView, backgroundImage, includeBar, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
