/*
 * Binds an inflated view whose root is a BaseLayout and holds a Button, an included toolbar, a
 * RelativeLayout container and a CenteringRecyclerView. bind casts the root, checks the children
 * in order, hands the toolbar view to ToolbarBinding.bind, and throws with the first missing
 * resource name if any child is absent.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatia.layouts.BaseLayout;

import app.resources.ViewIds;
import galsatia.pgs.com.galsatia.features.inspirations.namesbar.CenteringRecyclerView;

public final class NamesBarBinding implements ViewBinding {
  public final BaseLayout rootView;

  /**
   * This is always the same object as rootView; bind passes the cast root for both.
   */
  public final BaseLayout baseLayout;

  public final Button actionButton;

  public final ToolbarBinding include;

  public final RelativeLayout relativeLayout;

  public final CenteringRecyclerView recyclerView;

  public NamesBarBinding(BaseLayout rootView, BaseLayout baseLayout, Button actionButton,
      ToolbarBinding include, RelativeLayout relativeLayout, CenteringRecyclerView recyclerView) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.actionButton = actionButton;
    this.include = include;
    this.relativeLayout = relativeLayout;
    this.recyclerView = recyclerView;
  }

  public static NamesBarBinding bind(View viewRoot) {
    // The cast comes first, so a root of another type fails with ClassCastException before any
    // child is checked.
    BaseLayout baseLayout = (BaseLayout) viewRoot;
    int id = ViewIds.namesBarButton;
    Button actionButton = (Button)ViewBindings.findChildViewById(viewRoot, id);
    if (actionButton != null) {
      id = ViewIds.toolbar;
      View include = ViewBindings.findChildViewById(viewRoot, id);
      if (include != null) {
        // The toolbar is bound as soon as its view is found, before the container and the
        // RecyclerView are looked up.
        ToolbarBinding binding = ToolbarBinding.bind(include);
        id = ViewIds.namesBarContainer;
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(viewRoot, id);
        if (relativeLayout != null) {
          id = ViewIds.namesRecyclerView;
          CenteringRecyclerView recyclerView = (CenteringRecyclerView) ViewBindings.findChildViewById(viewRoot, id);
          if (recyclerView != null) {
            return new NamesBarBinding(baseLayout, baseLayout, actionButton, binding, relativeLayout, recyclerView);
          }
        }
      }
    }
    // If the button and toolbar are present but the container is not, id is namesBarContainer
    // here, and that name ends the message.
    final String resourceName = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public BaseLayout getRoot() {
    return rootView;
  }
}
