/*
 * Wraps the length-unit row of the POI list settings: a LinearLayout with a kilometre button and a
 * miles button. inflate builds the row detached, attaches it when asked and hands it to bind. bind
 * looks up the km button first and then the miles button, and builds the holder only when both
 * exist; otherwise it throws, naming the first id it failed to find.
 */
package galsatia.pgs.com.galsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds layout poi_list_settings_length_unit. */
public final class PoiListSettingsLengthUnitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button poiListSettingsKm;

  @NonNull
  public final Button poiListSettingsMiles;

  private PoiListSettingsLengthUnitBinding(@NonNull LinearLayout rootView, @NonNull Button poiListSettingsKm, @NonNull Button poiListSettingsMiles) {
    this.rootView = rootView;
    this.poiListSettingsKm = poiListSettingsKm;
    this.poiListSettingsMiles = poiListSettingsMiles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiListSettingsLengthUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiListSettingsLengthUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the row itself comes back; with attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.poi_list_settings_length_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiListSettingsLengthUnitBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the button that was missing.
    missingId: {
      id = R.id.poiListSettingsKm;
      Button poiListSettingsKm = ViewBindings.findChildViewById(rootView, id);
      if (poiListSettingsKm == null) {
        break missingId;
      }

      id = R.id.poiListSettingsMiles;
      Button poiListSettingsMiles = ViewBindings.findChildViewById(rootView, id);
      if (poiListSettingsMiles == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root fails with ClassCastException.
      return new PoiListSettingsLengthUnitBinding((LinearLayout) rootView, poiListSettingsKm, poiListSettingsMiles);
    }
    // Both missing-view cases share this throw; getResourceName gives the id's readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
