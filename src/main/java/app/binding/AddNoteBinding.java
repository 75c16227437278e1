/*
 * Wraps the add-note layout, whose root view is itself an AddNoteView, so rootView and noteView
 * always hold the same object. inflate builds the tree and hands it to bind, which does the null
 * check and the cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView;

import app.resources.LayoutIds;

public final class AddNoteBinding implements ViewBinding {
  @NonNull
  public final AddNoteView rootView;

  @NonNull
  public final AddNoteView noteView;

  public AddNoteBinding(@NonNull AddNoteView rootView, @NonNull AddNoteView noteView) {
    this.rootView = rootView;
    this.noteView = noteView;
  }

  @Override
  @NonNull
  public AddNoteView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.addNote, parent, false);
    // parent must be non-null when attachToParent is true, because inflation ran with attach false
    // and this addView is the only attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNoteBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an AddNoteView.
    AddNoteView noteView = (AddNoteView) rootView;
    return new AddNoteBinding((AddNoteView) rootView, noteView);
  }
}
