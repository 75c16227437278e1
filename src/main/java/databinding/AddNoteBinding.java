/*
 * Binds the note-entry layout: a text field, a photo button with a preview image, a progress bar
 * and a send button under a LinearLayout root. It can be inflated on its own through either
 * inflate overload, or bound as an include, as AddNoteScrollBinding does by calling bind on the
 * included view. bind checks the five children in field order and fails on the first missing one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds layout add_note_content. */
public final class AddNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText noteEditText;

  @NonNull
  public final TextView photoButton;

  @NonNull
  public final ImageView photoTakenImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView sendButton;

  private AddNoteBinding(@NonNull LinearLayout rootView, @NonNull EditText noteEditText, @NonNull TextView photoButton, @NonNull ImageView photoTakenImage, @NonNull ProgressBar progressBar, @NonNull TextView sendButton) {
    this.rootView = rootView;
    this.noteEditText = noteEditText;
    this.photoButton = photoButton;
    this.photoTakenImage = photoTakenImage;
    this.progressBar = progressBar;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given and attachToParent is false, the root takes its layout params from parent
   * but stays detached. When attachToParent is true, the root is attached through addView, which
   * needs a non-null parent.
   */
  @NonNull
  public static AddNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_note_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The id local always names the lookup under way. Example: if noteEditText and photoButton exist
   * but photoTakenImage does not, the block breaks with id set to R.id.photoTakenImage. The
   * exception then names that resource, and progressBar and sendButton are left unchecked. The
   * final cast requires rootView to be a LinearLayout.
   */
  @NonNull
  public static AddNoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.noteEditText;
      EditText noteEditText = ViewBindings.findChildViewById(rootView, id);
      if (noteEditText == null) {
        break missingId;
      }

      id = R.id.photoButton;
      TextView photoButton = ViewBindings.findChildViewById(rootView, id);
      if (photoButton == null) {
        break missingId;
      }

      id = R.id.photoTakenImage;
      ImageView photoTakenImage = ViewBindings.findChildViewById(rootView, id);
      if (photoTakenImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sendButton;
      TextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      return new AddNoteBinding((LinearLayout) rootView, noteEditText, photoButton, photoTakenImage, progressBar, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
