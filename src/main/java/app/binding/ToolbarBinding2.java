/*
 * Wraps a Toolbar view: bind casts the given view to Toolbar and stores it as both rootView and
 * toolbar, and a null view throws NullPointerException with the message rootView.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding2 implements ViewBinding {
  public final Toolbar rootView;

  public final Toolbar toolbar;

  public ToolbarBinding2(Toolbar rootView, Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  public static ToolbarBinding2 bind(View viewRoot) {
    if (viewRoot != null) {
      final Toolbar toolbar = (Toolbar) viewRoot;

      return new ToolbarBinding2(toolbar, toolbar);
    } else {
      throw new NullPointerException("rootView");
    }
  }

  @Override
  public Toolbar getRoot() {
    return rootView;
  }
}
