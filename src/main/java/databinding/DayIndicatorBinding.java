/*
 * Binds a merge layout for a day-and-date header with left and right arrows and separate click
 * areas. A merge layout has no root of its own, so inflate adds its children straight into a given
 * parent and then binds that parent, and getRoot returns the caller's container. bind looks up the
 * six children in order and throws on the first absent one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds layout day_indicator (a merge layout, inflated into its parent). */
public final class DayIndicatorBinding implements ViewBinding {
  /**
   * Holds whatever view bind received; after inflate this is the parent ViewGroup, not a view
   * created from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView dayIndicatorLeftArrow;

  @NonNull
  public final ImageView dayIndicatorRightArrow;

  @NonNull
  public final TextView dayText;

  /**
   * Typed as plain View, so only the View API is available on these two fields without a cast.
   */
  @NonNull
  public final View leftArrowClickArea;

  @NonNull
  public final View rightArrowClickArea;

  private DayIndicatorBinding(@NonNull View rootView, @NonNull TextView dateText, @NonNull ImageView dayIndicatorLeftArrow, @NonNull ImageView dayIndicatorRightArrow, @NonNull TextView dayText, @NonNull View leftArrowClickArea, @NonNull View rightArrowClickArea) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.dayIndicatorLeftArrow = dayIndicatorLeftArrow;
    this.dayIndicatorRightArrow = dayIndicatorRightArrow;
    this.dayText = dayText;
    this.leftArrowClickArea = leftArrowClickArea;
    this.rightArrowClickArea = rightArrowClickArea;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DayIndicatorBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the merged children to parent because parent is non-null,
    // which a merge layout requires.
    inflater.inflate(R.layout.day_indicator, parent);
    return bind(parent);
  }

  /**
   * No cast is applied to rootView, so any view whose descendants carry the six ids is accepted.
   * When called from inflate, the lookups search every child of the parent, not only those this
   * layout added.
   */
  @NonNull
  public static DayIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.dayIndicatorLeftArrow;
      ImageView dayIndicatorLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (dayIndicatorLeftArrow == null) {
        break missingId;
      }

      id = R.id.dayIndicatorRightArrow;
      ImageView dayIndicatorRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (dayIndicatorRightArrow == null) {
        break missingId;
      }

      id = R.id.dayText;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.leftArrowClickArea;
      View leftArrowClickArea = ViewBindings.findChildViewById(rootView, id);
      if (leftArrowClickArea == null) {
        break missingId;
      }

      id = R.id.rightArrowClickArea;
      View rightArrowClickArea = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowClickArea == null) {
        break missingId;
      }

      return new DayIndicatorBinding(rootView, dateText, dayIndicatorLeftArrow, dayIndicatorRightArrow, dayText, leftArrowClickArea, rightArrowClickArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
