/*
 * Binds the add-note screen. inflate creates the layout and passes its root to bind. bind looks up
 * a content FrameLayout, an AddNoteView, an ImageView and the included toolbar beneath that root,
 * and wraps the toolbar view in a ToolbarBinding2. A missing view stops binding with an exception,
 * so no partly filled binding is ever returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.StringIds;
import app.resources.ViewIds;
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView;

public final class AddNoteBinding2 implements ViewBinding {
  public final FrameLayout rootView;

  public final FrameLayout frameLayout;

  public final AddNoteView fromNote;

  public final ImageView imageView;

  public final ToolbarBinding2 include;

  public AddNoteBinding2(FrameLayout rootView, FrameLayout frameLayout, AddNoteView fromNote,
      ImageView imageView, ToolbarBinding2 include) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.fromNote = fromNote;
    this.imageView = imageView;
    this.include = include;
  }

  /**
   * Each step stores its id before looking it up, so when a check fails, id still names the view
   * that was not found. For example, if the frame is found but the AddNoteView is absent, id is
   * still addNoteView when control falls through to the throw.
   */
  public static AddNoteBinding2 bind(View viewRoot) {
    int id = ViewIds.contentContainer;
    FrameLayout frameLayout = (FrameLayout)ViewBindings.findChildViewById(viewRoot, id);
    if (frameLayout != null) {
      id = ViewIds.addNoteView;
      AddNoteView fromNote = (AddNoteView)ViewBindings.findChildViewById(viewRoot, id);
      if (fromNote != null) {
        id = ViewIds.addNoteImage;
        ImageView imageView = (ImageView)ViewBindings.findChildViewById(viewRoot, id);
        if (imageView != null) {
          id = ViewIds.toolbar;
          View include = ViewBindings.findChildViewById(viewRoot, id);
          if (include != null) {
            ToolbarBinding2 binding = ToolbarBinding2.bind(include);
            return new AddNoteBinding2((FrameLayout) viewRoot, frameLayout, fromNote, imageView, binding);
          }
        }
      }
    }
    // getResourceName gives the full package:type/entry name, and the message appends it.
    final String resourceName = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static AddNoteBinding2 inflate(LayoutInflater layoutInflater) {
    // With no parent and no attaching, the root gets no layout params taken from a parent.
    return inflate(layoutInflater, null, false);
  }

  public static AddNoteBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewParent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for it. Passing false keeps the
    // result the layout's own root rather than the parent. Attaching afterwards needs a non-null
    // viewParent.
    View viewRoot = layoutInflater.inflate(StringIds.addNote, viewParent, false);
    if (attachToParent) {
      viewParent.addView(viewRoot);
    }
    return bind(viewRoot);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
