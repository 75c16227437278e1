/*
 * Binds the universal_timer layout, whose root is a LinearLayout holding text views for days,
 * hours, minutes and seconds, each number with a unit text where the layout has one. Both inflate
 * overloads inflate the layout detached, optionally add it to a parent, and pass the new root to
 * bind. bind checks nine children in order, then casts the root to LinearLayout. It throws
 * NullPointerException naming the first id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds layout universal_timer. */
public final class UniversalTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView days;

  @NonNull
  public final LinearLayout daysLayout;

  @NonNull
  public final TextView daysUnit;

  @NonNull
  public final TextView hours;

  @NonNull
  public final TextView hoursUnit;

  @NonNull
  public final TextView minutes;

  @NonNull
  public final TextView minutesUnit;

  @NonNull
  public final TextView seconds;

  @NonNull
  public final LinearLayout secondsLayout;

  private UniversalTimerBinding(@NonNull LinearLayout rootView, @NonNull TextView days, @NonNull LinearLayout daysLayout, @NonNull TextView daysUnit, @NonNull TextView hours, @NonNull TextView hoursUnit, @NonNull TextView minutes, @NonNull TextView minutesUnit, @NonNull TextView seconds, @NonNull LinearLayout secondsLayout) {
    this.rootView = rootView;
    this.days = days;
    this.daysLayout = daysLayout;
    this.daysUnit = daysUnit;
    this.hours = hours;
    this.hoursUnit = hoursUnit;
    this.minutes = minutes;
    this.minutesUnit = minutesUnit;
    this.seconds = seconds;
    this.secondsLayout = secondsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UniversalTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent: the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniversalTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so the inflater can build layout params for
    // the root; the false keeps the returned view the layout's own root.
    View root = inflater.inflate(R.layout.universal_timer, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniversalTimerBinding bind(@NonNull View rootView) {
    // The last id tried; it outlives the labeled block so the throw can name it.
    int id;
    // Each null lookup jumps past the return to the throw, so the lookups stop at the first
    // missing view.
    missingId: {
      id = R.id.days;
      TextView days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = R.id.daysLayout;
      LinearLayout daysLayout = ViewBindings.findChildViewById(rootView, id);
      if (daysLayout == null) {
        break missingId;
      }

      id = R.id.daysUnit;
      TextView daysUnit = ViewBindings.findChildViewById(rootView, id);
      if (daysUnit == null) {
        break missingId;
      }

      id = R.id.hours;
      TextView hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.hoursUnit;
      TextView hoursUnit = ViewBindings.findChildViewById(rootView, id);
      if (hoursUnit == null) {
        break missingId;
      }

      id = R.id.minutes;
      TextView minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      id = R.id.minutesUnit;
      TextView minutesUnit = ViewBindings.findChildViewById(rootView, id);
      if (minutesUnit == null) {
        break missingId;
      }

      id = R.id.seconds;
      TextView seconds = ViewBindings.findChildViewById(rootView, id);
      if (seconds == null) {
        break missingId;
      }

      id = R.id.secondsLayout;
      LinearLayout secondsLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondsLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout, even when every child
      // was found.
      return new UniversalTimerBinding((LinearLayout) rootView, days, daysLayout, daysUnit, hours, hoursUnit, minutes, minutesUnit, seconds, secondsLayout);
    }
    // Example: a missing secondsLayout leaves id at R.id.secondsLayout, and the exception message
    // ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
