/*
 * Binds the timer layout, which is a merge layout, so it has no root of its own and is inflated
 * straight into a parent. inflate requires that parent, inflates the layout into it, and then
 * binds against the parent itself, so getRoot returns the caller's container. bind looks up nine
 * children in order: the countdown container, the day, hour, minute and second texts with their
 * labels, and the finish text. It throws NullPointerException naming the first id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds layout timer (a merge layout, inflated into its parent). */
public final class TimerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout countdownLayout;

  @NonNull
  public final TextView daysLeft;

  @NonNull
  public final TextView daysLeftLabel;

  @NonNull
  public final TextView houresLeft;

  @NonNull
  public final TextView hoursLeftLabel;

  @NonNull
  public final TextView minutesLeft;

  @NonNull
  public final TextView minutesLeftLabel;

  @NonNull
  public final TextView secondsLeft;

  @NonNull
  public final TextView timerFinishLayout;

  private TimerBinding(@NonNull View rootView, @NonNull LinearLayout countdownLayout, @NonNull TextView daysLeft, @NonNull TextView daysLeftLabel, @NonNull TextView houresLeft, @NonNull TextView hoursLeftLabel, @NonNull TextView minutesLeft, @NonNull TextView minutesLeftLabel, @NonNull TextView secondsLeft, @NonNull TextView timerFinishLayout) {
    this.rootView = rootView;
    this.countdownLayout = countdownLayout;
    this.daysLeft = daysLeft;
    this.daysLeftLabel = daysLeftLabel;
    this.houresLeft = houresLeft;
    this.hoursLeftLabel = hoursLeftLabel;
    this.minutesLeft = minutesLeft;
    this.minutesLeftLabel = minutesLeftLabel;
    this.secondsLeft = secondsLeft;
    this.timerFinishLayout = timerFinishLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TimerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // @NonNull is only an annotation and Java callers can still pass null, so the check fails
    // early with the message "parent" instead of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the parent it is given; a merge layout can only be
    // inflated with a parent and with attaching on, so there is no detached variant.
    inflater.inflate(R.layout.timer, parent);
    // The merged views are now children of parent, so the lookups run on parent, and parent
    // becomes the binding's root.
    return bind(parent);
  }

  @NonNull
  public static TimerBinding bind(@NonNull View rootView) {
    // Records the id being looked up, so that a lookup failure can report which view was missing.
    int id;
    // Any null lookup breaks out of this block to the throw below; only a full set of views
    // reaches the constructor.
    missingId: {
      id = R.id.countdownLayout;
      LinearLayout countdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (countdownLayout == null) {
        break missingId;
      }

      id = R.id.daysLeft;
      TextView daysLeft = ViewBindings.findChildViewById(rootView, id);
      if (daysLeft == null) {
        break missingId;
      }

      id = R.id.daysLeftLabel;
      TextView daysLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (daysLeftLabel == null) {
        break missingId;
      }

      id = R.id.houresLeft;
      TextView houresLeft = ViewBindings.findChildViewById(rootView, id);
      if (houresLeft == null) {
        break missingId;
      }

      id = R.id.hoursLeftLabel;
      TextView hoursLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (hoursLeftLabel == null) {
        break missingId;
      }

      id = R.id.minutesLeft;
      TextView minutesLeft = ViewBindings.findChildViewById(rootView, id);
      if (minutesLeft == null) {
        break missingId;
      }

      id = R.id.minutesLeftLabel;
      TextView minutesLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (minutesLeftLabel == null) {
        break missingId;
      }

      id = R.id.secondsLeft;
      TextView secondsLeft = ViewBindings.findChildViewById(rootView, id);
      if (secondsLeft == null) {
        break missingId;
      }

      id = R.id.timerFinishLayout;
      TextView timerFinishLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerFinishLayout == null) {
        break missingId;
      }

      // No cast is needed here: the root stays the View that was passed in, unlike the bindings
      // whose layouts have a root element of their own.
      return new TimerBinding(rootView, countdownLayout, daysLeft, daysLeftLabel, houresLeft, hoursLeftLabel, minutesLeft, minutesLeftLabel, secondsLeft, timerFinishLayout);
    }
    // Example: if minutesLeftLabel is absent, id is R.id.minutesLeftLabel when the block exits,
    // and its resource name is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
