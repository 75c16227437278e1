/*
 * Gives typed access to the views of the directory_list layout, whose root is a FrameLayout. Both
 * inflate overloads end in bind, which looks up the background image, the header RecyclerView and
 * the attachments BottomMenu by ID in that order. It throws a NullPointerException naming the
 * first one not found, so a returned binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;

/** Binds layout directory_list: a folder's text and children, and its attachments. */
public final class DirectoryListBinding implements ViewBinding {
  /**
   * The root view itself, public and also returned by getRoot.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView directoryItemBackground;

  @NonNull
  public final RecyclerView headerList;

  @NonNull
  public final BottomMenu attachmentsView;

  private DirectoryListBinding(@NonNull FrameLayout rootView, @NonNull ImageView directoryItemBackground, @NonNull RecyclerView headerList, @NonNull BottomMenu attachmentsView) {
    this.rootView = rootView;
    this.directoryItemBackground = directoryItemBackground;
    this.headerList = headerList;
    this.attachmentsView = attachmentsView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectoryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attaching is asked for, so the parent only lends layout
    // params; addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.directory_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectoryListBinding bind(@NonNull View rootView) {
    // The first view that is missing is reported by its resource name.
    int id;
    // id is updated before each search, so a break leaves it at the missing view and skips the
    // searches after it.
    missingId: {
      id = R.id.directoryItemBackground;
      ImageView directoryItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (directoryItemBackground == null) {
        break missingId;
      }

      id = R.id.headerList;
      RecyclerView headerList = ViewBindings.findChildViewById(rootView, id);
      if (headerList == null) {
        break missingId;
      }

      id = R.id.attachmentsView;
      BottomMenu attachmentsView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsView == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout for the cast.
      return new DirectoryListBinding((FrameLayout) rootView, directoryItemBackground, headerList, attachmentsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
