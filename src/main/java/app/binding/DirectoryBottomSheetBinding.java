/*
 * Gives typed access to the views of the directory_bottom_sheet layout, whose root is a
 * CoordinatorLayout. The inflate overloads inflate the layout and hand its root to bind. bind
 * looks up the background image, the bottom sheet, the text list and the button list by ID in that
 * order, and throws on the first one missing. A returned binding holds each view in a public
 * field, the root included.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;

/** Binds layout directory_bottom_sheet: the entry text and its buttons in a bottom sheet over the background. */
public final class DirectoryBottomSheetBinding implements ViewBinding {
  /**
   * Unlike the other fields this is the root itself, public here and also returned by getRoot.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView directoryItemBackground;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final RecyclerView textList;

  @NonNull
  public final BottomMenu buttonList;

  private DirectoryBottomSheetBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView directoryItemBackground, @NonNull LinearLayout bottomSheet, @NonNull RecyclerView textList, @NonNull BottomMenu buttonList) {
    this.rootView = rootView;
    this.directoryItemBackground = directoryItemBackground;
    this.bottomSheet = bottomSheet;
    this.textList = textList;
    this.buttonList = buttonList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectoryBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectoryBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; when attachToParent is true, addView attaches it, so a parent is
    // then required.
    View root = inflater.inflate(R.layout.directory_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectoryBottomSheetBinding bind(@NonNull View rootView) {
    // The first view that is missing is reported by its resource name.
    int id;
    // id is set before each lookup, so after a break it names the view that was not found. For
    // example, with only textList absent, the two earlier lookups succeed, id is R.id.textList,
    // and buttonList is never searched.
    missingId: {
      id = R.id.directoryItemBackground;
      ImageView directoryItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (directoryItemBackground == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.textList;
      RecyclerView textList = ViewBindings.findChildViewById(rootView, id);
      if (textList == null) {
        break missingId;
      }

      id = R.id.buttonList;
      BottomMenu buttonList = ViewBindings.findChildViewById(rootView, id);
      if (buttonList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; the root is not looked up, so
      // it is the one view here not checked for null.
      return new DirectoryBottomSheetBinding((CoordinatorLayout) rootView, directoryItemBackground, bottomSheet, textList, buttonList);
    }
    // Only reached by a break; getResourceName turns the stored ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
