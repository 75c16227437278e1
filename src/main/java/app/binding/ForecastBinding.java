/*
 * Inflates or wraps the forecast layout and resolves its twenty-four child views into public
 * fields: six numbered slots, each with an hour text, an icon, a temperature text and a
 * LinearLayout. inflate builds the view tree and hands it to bind. bind looks up each view in a
 * fixed order and, at the first one not found, calls missing, which throws a NullPointerException
 * naming that resource. A binding therefore exists only when every slot view is present, so
 * callers can read the fields without null checks. The root must be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds layout forecast: one day's six forecast slots, each an hour, an icon and a temperature. */
public final class ForecastBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that type, and getRoot returns it with
   * that narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each slot spans four fields that share a suffix from 1 to 6, so code that fills slot 3 uses
   * temp3, hour3, icon3 and forecast3 together.
   */
  @NonNull
  public final TextView temp1;

  @NonNull
  public final TextView hour1;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final LinearLayout forecast1;

  @NonNull
  public final TextView temp2;

  @NonNull
  public final TextView hour2;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final LinearLayout forecast2;

  @NonNull
  public final TextView temp3;

  @NonNull
  public final TextView hour3;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final LinearLayout forecast3;

  @NonNull
  public final TextView temp4;

  @NonNull
  public final TextView hour4;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final LinearLayout forecast4;

  @NonNull
  public final TextView temp5;

  @NonNull
  public final TextView hour5;

  @NonNull
  public final ImageView icon5;

  @NonNull
  public final LinearLayout forecast5;

  @NonNull
  public final TextView temp6;

  @NonNull
  public final TextView hour6;

  @NonNull
  public final ImageView icon6;

  @NonNull
  public final LinearLayout forecast6;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null;
   * the parameters follow the field order, slot by slot.
   */
  private ForecastBinding(@NonNull LinearLayout rootView, @NonNull TextView temp1, @NonNull TextView hour1, @NonNull ImageView icon1, @NonNull LinearLayout forecast1, @NonNull TextView temp2, @NonNull TextView hour2, @NonNull ImageView icon2, @NonNull LinearLayout forecast2, @NonNull TextView temp3, @NonNull TextView hour3, @NonNull ImageView icon3, @NonNull LinearLayout forecast3, @NonNull TextView temp4, @NonNull TextView hour4, @NonNull ImageView icon4, @NonNull LinearLayout forecast4, @NonNull TextView temp5, @NonNull TextView hour5, @NonNull ImageView icon5, @NonNull LinearLayout forecast5, @NonNull TextView temp6, @NonNull TextView hour6, @NonNull ImageView icon6, @NonNull LinearLayout forecast6) {
    this.rootView = rootView;
    this.temp1 = temp1;
    this.hour1 = hour1;
    this.icon1 = icon1;
    this.forecast1 = forecast1;
    this.temp2 = temp2;
    this.hour2 = hour2;
    this.icon2 = icon2;
    this.forecast2 = forecast2;
    this.temp3 = temp3;
    this.hour3 = hour3;
    this.icon3 = icon3;
    this.forecast3 = forecast3;
    this.temp4 = temp4;
    this.hour4 = hour4;
    this.icon4 = icon4;
    this.forecast4 = forecast4;
    this.temp5 = temp5;
    this.hour5 = hour5;
    this.icon5 = icon5;
    this.forecast5 = forecast5;
    this.temp6 = temp6;
    this.hour6 = hour6;
    this.icon6 = icon6;
    this.forecast6 = forecast6;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, which Java allows as a covariant
   * override.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForecastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive the root's layout params from the parent
    // without attaching it; bind then resolves the children.
    View root = inflater.inflate(R.layout.forecast, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForecastBinding bind(@NonNull View rootView) {
    // Lookups run slot by slot, in the order temp, hour, icon, then forecast, and stop at the
    // first miss. For example, if both hour2 and icon5 are absent, only hour2 is reported.
    // findChildViewById searches below rootView, not rootView itself.
    TextView temp1 = ViewBindings.findChildViewById(rootView, R.id.temp1);
    if (temp1 == null) return missing(rootView, R.id.temp1);
    TextView hour1 = ViewBindings.findChildViewById(rootView, R.id.hour1);
    if (hour1 == null) return missing(rootView, R.id.hour1);
    ImageView icon1 = ViewBindings.findChildViewById(rootView, R.id.icon1);
    if (icon1 == null) return missing(rootView, R.id.icon1);
    LinearLayout forecast1 = ViewBindings.findChildViewById(rootView, R.id.forecast1);
    if (forecast1 == null) return missing(rootView, R.id.forecast1);
    TextView temp2 = ViewBindings.findChildViewById(rootView, R.id.temp2);
    if (temp2 == null) return missing(rootView, R.id.temp2);
    TextView hour2 = ViewBindings.findChildViewById(rootView, R.id.hour2);
    if (hour2 == null) return missing(rootView, R.id.hour2);
    ImageView icon2 = ViewBindings.findChildViewById(rootView, R.id.icon2);
    if (icon2 == null) return missing(rootView, R.id.icon2);
    LinearLayout forecast2 = ViewBindings.findChildViewById(rootView, R.id.forecast2);
    if (forecast2 == null) return missing(rootView, R.id.forecast2);
    TextView temp3 = ViewBindings.findChildViewById(rootView, R.id.temp3);
    if (temp3 == null) return missing(rootView, R.id.temp3);
    TextView hour3 = ViewBindings.findChildViewById(rootView, R.id.hour3);
    if (hour3 == null) return missing(rootView, R.id.hour3);
    ImageView icon3 = ViewBindings.findChildViewById(rootView, R.id.icon3);
    if (icon3 == null) return missing(rootView, R.id.icon3);
    LinearLayout forecast3 = ViewBindings.findChildViewById(rootView, R.id.forecast3);
    if (forecast3 == null) return missing(rootView, R.id.forecast3);
    TextView temp4 = ViewBindings.findChildViewById(rootView, R.id.temp4);
    if (temp4 == null) return missing(rootView, R.id.temp4);
    TextView hour4 = ViewBindings.findChildViewById(rootView, R.id.hour4);
    if (hour4 == null) return missing(rootView, R.id.hour4);
    ImageView icon4 = ViewBindings.findChildViewById(rootView, R.id.icon4);
    if (icon4 == null) return missing(rootView, R.id.icon4);
    LinearLayout forecast4 = ViewBindings.findChildViewById(rootView, R.id.forecast4);
    if (forecast4 == null) return missing(rootView, R.id.forecast4);
    TextView temp5 = ViewBindings.findChildViewById(rootView, R.id.temp5);
    if (temp5 == null) return missing(rootView, R.id.temp5);
    TextView hour5 = ViewBindings.findChildViewById(rootView, R.id.hour5);
    if (hour5 == null) return missing(rootView, R.id.hour5);
    ImageView icon5 = ViewBindings.findChildViewById(rootView, R.id.icon5);
    if (icon5 == null) return missing(rootView, R.id.icon5);
    LinearLayout forecast5 = ViewBindings.findChildViewById(rootView, R.id.forecast5);
    if (forecast5 == null) return missing(rootView, R.id.forecast5);
    TextView temp6 = ViewBindings.findChildViewById(rootView, R.id.temp6);
    if (temp6 == null) return missing(rootView, R.id.temp6);
    TextView hour6 = ViewBindings.findChildViewById(rootView, R.id.hour6);
    if (hour6 == null) return missing(rootView, R.id.hour6);
    ImageView icon6 = ViewBindings.findChildViewById(rootView, R.id.icon6);
    if (icon6 == null) return missing(rootView, R.id.icon6);
    LinearLayout forecast6 = ViewBindings.findChildViewById(rootView, R.id.forecast6);
    if (forecast6 == null) return missing(rootView, R.id.forecast6);
    // The cast requires a LinearLayout root; any other root type throws ClassCastException here,
    // after all twenty-four lookups have passed.
    return new ForecastBinding((LinearLayout) rootView, temp1, hour1, icon1, forecast1, temp2, hour2, icon2, forecast2, temp3, hour3, icon3, forecast3, temp4, hour4, icon4, forecast4, temp5, hour5, icon5, forecast5, temp6, hour6, icon6, forecast6);
  }

  /**
   * Declared to return ForecastBinding though it always throws, so each check in bind can be a
   * single return statement that the compiler accepts.
   */
  private static ForecastBinding missing(View rootView, int id) {
    // getResourceName turns the int ID into its full package:type/name form, so an absent icon4
    // gives a message ending in id/icon4.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
