/*
 * Wraps the directory text row, whose whole layout is one TextView, so the root and
 * directoryItemTextDescription are the same view. inflate builds the layout detached, attaches it
 * when asked, and passes the root to bind, which needs no id lookup.
 */
package galsatia.pgs.com.galsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.appex.galsatia.R;

/** Binds layout item_directory_text. */
public final class ItemDirectoryTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView directoryItemTextDescription;

  private ItemDirectoryTextBinding(@NonNull TextView rootView, @NonNull TextView directoryItemTextDescription) {
    this.rootView = rootView;
    this.directoryItemTextDescription = directoryItemTextDescription;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDirectoryTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDirectoryTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the row itself; with attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.item_directory_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDirectoryTextBinding bind(@NonNull View rootView) {
    // The layout is the text view alone.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Both fields get the same object; a root that isn't a TextView fails the cast.
    return new ItemDirectoryTextBinding((TextView) rootView, (TextView) rootView);
  }
}
