/*
 * Binds the main screen: a FrameLayout root with a ConstraintLayout, an icon, a button, a text
 * input, a RecyclerView and a LinearLayout footer, all required. bind resolves them by id in that
 * order and stops at the first absent one, reporting its resource name. inflate creates the tree;
 * its no-argument form leaves the tree detached with no parent layout params.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class MainScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button button;

  @NonNull
  public final EditText input;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout footer;

  public MainScreenBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull ImageView icon, @NonNull Button button, @NonNull EditText input,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout footer) {
    this.rootView = rootView;
    this.layout = layout;
    this.icon = icon;
    this.button = button;
    this.input = input;
    this.recyclerView = recyclerView;
    this.footer = footer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; addView below is the only attach and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(LayoutIds.mainScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      // The ConstraintLayout is found under the container id, so the view carrying that id in this
      // layout must be a ConstraintLayout or the assignment throws ClassCastException.
      id = ViewIds.container;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ViewIds.mainIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.mainButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Example: if the button resolves but the input does not, id holds mainInput at the break.
      // The error then names the input, and the recycler and footer are never looked up.
      id = ViewIds.mainInput;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ViewIds.mainRecycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.mainFooter;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new MainScreenBinding((FrameLayout) rootView, layout, icon, button, input,
          recyclerView, footer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
