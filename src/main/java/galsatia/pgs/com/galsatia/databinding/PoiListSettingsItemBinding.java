/*
 * Wraps the POI list settings row, a LinearLayout that holds one radio button. inflate builds the
 * row detached, attaches it when asked and passes it to bind. bind finds radioButton by id and
 * builds the holder, or throws NullPointerException naming the missing id.
 */
package galsatia.pgs.com.galsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds layout poi_list_settings_item. */
public final class PoiListSettingsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  private PoiListSettingsItemBinding(@NonNull LinearLayout rootView, @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiListSettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiListSettingsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the row's own root comes back; with attachToParent true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.poi_list_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiListSettingsItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block past the return, to the throw below, with id still
    // set to the view that was missing.
    missingId: {
      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root fails with ClassCastException.
      return new PoiListSettingsItemBinding((LinearLayout) rootView, radioButton);
    }
    // getResourceName turns the int id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
