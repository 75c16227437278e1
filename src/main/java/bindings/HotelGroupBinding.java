/*
 * Gives typed access to the hotel_group layout. bind checks, in order, the selector text, the
 * RecyclerView list, the retry and continue buttons and the footer include, and builds the binding
 * only when all five are found. inflate creates the tree from the layout and feeds its root to
 * bind, and getRoot returns that root as a LinearLayout.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.binding.HotelGroupFooterBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds layout hotel_group: the hotel group choice. */
public final class HotelGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hotelGroupSelector;

  @NonNull
  public final RecyclerView hotelGroupList;

  @NonNull
  public final Button hotelGroupRetryButton;

  @NonNull
  public final Button hotelGroupContinueButton;

  @NonNull
  public final HotelGroupFooterBinding hotelGroupFooter;

  private HotelGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView hotelGroupSelector, @NonNull RecyclerView hotelGroupList, @NonNull Button hotelGroupRetryButton, @NonNull Button hotelGroupContinueButton, @NonNull HotelGroupFooterBinding hotelGroupFooter) {
    this.rootView = rootView;
    this.hotelGroupSelector = hotelGroupSelector;
    this.hotelGroupList = hotelGroupList;
    this.hotelGroupRetryButton = hotelGroupRetryButton;
    this.hotelGroupContinueButton = hotelGroupContinueButton;
    this.hotelGroupFooter = hotelGroupFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotelGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotelGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off returns the layout's root itself, which is what bind expects; the
    // parent only lends its layout parameters.
    View root = inflater.inflate(R.layout.hotel_group, parent, false);
    if (attachToParent) {
      // Reached only when attaching was asked for, which needs a real parent. The one-argument
      // inflate passes null and false and never gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotelGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hotelGroupSelector;
      TextView hotelGroupSelector = ViewBindings.findChildViewById(rootView, id);
      if (hotelGroupSelector == null) {
        break missingId;
      }

      id = R.id.hotelGroupList;
      RecyclerView hotelGroupList = ViewBindings.findChildViewById(rootView, id);
      if (hotelGroupList == null) {
        break missingId;
      }

      id = R.id.hotelGroupRetryButton;
      Button hotelGroupRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (hotelGroupRetryButton == null) {
        break missingId;
      }

      id = R.id.hotelGroupContinueButton;
      Button hotelGroupContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (hotelGroupContinueButton == null) {
        break missingId;
      }

      // The footer is an include: its view is found here and bound through its own binding class
      // before the outer binding is built.
      id = R.id.hotelGroupFooter;
      View hotelGroupFooterView = ViewBindings.findChildViewById(rootView, id);
      if (hotelGroupFooterView == null) {
        break missingId;
      }
      HotelGroupFooterBinding hotelGroupFooter = HotelGroupFooterBinding.bind(hotelGroupFooterView);

      return new HotelGroupBinding((LinearLayout) rootView, hotelGroupSelector, hotelGroupList, hotelGroupRetryButton, hotelGroupContinueButton, hotelGroupFooter);
    }
    // Reached only by a break, with id naming the first absent view. getResourceName gives its
    // full package:type/name form, which goes into the exception's message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
