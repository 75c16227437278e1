/*
 * Binds the weather_footer layout, a LinearLayout root holding one required WeatherFooterView with
 * the id footer. inflate builds the layout detached, optionally adds it to the parent, and calls
 * bind. bind looks up the footer and casts the root to LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;
import galsatia.pgs.com.galsatia.features.weather.view.custom.WeatherFooterView;

/** Binds layout weather_footer, the weather list's footer. */
public final class WeatherFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WeatherFooterView footer;

  private WeatherFooterBinding(@NonNull LinearLayout rootView, @NonNull WeatherFooterView footer) {
    this.rootView = rootView;
    this.footer = footer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the view passed to bind is the layout's own root; when attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.weather_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherFooterBinding bind(@NonNull View rootView) {
    // With only one view to find, the lookup needs no labeled block; a miss throws right away,
    // with the footer id's resource name in the message.
    WeatherFooterView footer = ViewBindings.findChildViewById(rootView, R.id.footer);
    if (footer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.footer)));
    }
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new WeatherFooterBinding((LinearLayout) rootView, footer);
  }
}
