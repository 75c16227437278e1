/*
 * Wraps the note-entry layout in a ScrollView and binds the two as one unit. bind finds the
 * included view by id and delegates to AddNoteBinding.bind, so the note fields are reached through
 * includeView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds layout add_note_scroll. */
public final class AddNoteScrollBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Nested binding whose own root is the included view, not this class's ScrollView.
   */
  @NonNull
  public final AddNoteBinding includeView;

  private AddNoteScrollBinding(@NonNull ScrollView rootView, @NonNull AddNoteBinding includeView) {
    this.rootView = rootView;
    this.includeView = includeView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNoteScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNoteScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_note_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNoteScrollBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.includeView;
      View includeViewView = ViewBindings.findChildViewById(rootView, id);
      if (includeViewView == null) {
        break missingId;
      }
      // Throws if a child is missing inside the included note layout. In that case the message
      // names that inner id rather than includeView, because the includeView lookup itself
      // succeeded.
      AddNoteBinding includeView = AddNoteBinding.bind(includeViewView);

      return new AddNoteScrollBinding((ScrollView) rootView, includeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
