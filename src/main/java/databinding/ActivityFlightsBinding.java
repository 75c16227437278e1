/*
 * Maps the activity_flights layout to fields. bind requires the background image, the included bar
 * and the SwipeRefreshLayout, and accepts the details container whether or not it is there.
 * inflate builds the tree and passes its root to bind, and getRoot returns that root as a
 * FrameLayout.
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

/** Binds layout activity_flights. */
public final class ActivityFlightsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView background;

  @Nullable
  public final FrameLayout detailsContainer;

  @NonNull
  public final IncludedBarBinding includeBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ActivityFlightsBinding(@NonNull FrameLayout rootView, @NonNull ImageView background, @Nullable FrameLayout detailsContainer, @NonNull IncludedBarBinding includeBar, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.background = background;
    this.detailsContainer = detailsContainer;
    this.includeBar = includeBar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlightsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation so that the root, not the parent, reaches bind. Asking to
    // attach needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_flights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlightsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // Present only in some configurations of the layout; null where it is absent.
      FrameLayout detailsContainer = ViewBindings.findChildViewById(rootView, R.id.detailsContainer);

      // id is set only before the required lookups, so the error always names a required view. The
      // optional container never sets id and never breaks out.
      id = R.id.includeBar;
      View includeBarView = ViewBindings.findChildViewById(rootView, id);
      if (includeBarView == null) {
        break missingId;
      }
      // The bar is an include, bound through its own binding, which can throw for a view missing
      // inside it.
      IncludedBarBinding includeBar = IncludedBarBinding.bind(includeBarView);

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new ActivityFlightsBinding((FrameLayout) rootView, background, detailsContainer, includeBar, swipeRefresh);
    }
    // getResourceName turns the failing id into its package:type/name form for the message of the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
