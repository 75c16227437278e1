/*
 * Binds an existing Toolbar-rooted view that holds a logo, a title and an action icon; the toolbar
 * field is the root itself. There is no inflate method, so the binding is built from a view the
 * caller already has. bind throws naming the first missing child's resource id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView action;

  public ToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView logo,
      @NonNull TextView title, @NonNull Toolbar toolbar, @NonNull ImageView action) {
    this.rootView = rootView;
    this.logo = logo;
    this.title = title;
    this.toolbar = toolbar;
    this.action = action;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      id = ViewIds.toolbarLogo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = ViewIds.toolbarTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // toolbar is the root cast, so it and rootView are the same object; this step sets no id and
      // can never be the reported missing view.
      Toolbar toolbar = (Toolbar) rootView;

      // If this last lookup fails, id holds toolbarAction, so the error names the action icon even
      // though logo and title were found.
      id = ViewIds.toolbarAction;
      ImageView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      return new ToolbarBinding((Toolbar) rootView, logo, title, toolbar, action);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
