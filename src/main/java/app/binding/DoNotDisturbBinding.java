/*
 * Gives typed access to the views of the do_not_disturb layout, whose root is a FrameLayout. These
 * are the included toolbar bar, the background, a setup group with hint, message input, timer and
 * time picker, and an active group with message and status button. They also include the end date
 * and time, a restriction warning, the start button, and a stop group with its button. The inflate
 * overloads inflate the layout and call bind, which looks up each child by ID in that order, wraps
 * the toolbar in its own binding and throws on the first one missing. Nothing here changes
 * visibility; every view is bound whichever state is shown.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import galsatia.pgs.com.galsatia.components.widget.UniversalTimerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;

/** Binds layout do_not_disturb: the do-not-disturb screen, its setup and active states. */
public final class DoNotDisturbBinding implements ViewBinding {
  /**
   * Private root, reachable only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Binding of the included toolbar bar, built from the child with ID toolbarLayout rather than
   * kept as a plain view.
   */
  @NonNull
  public final IncludedBarBinding toolbarLayout;

  @NonNull
  public final ImageView dndBackground;

  @NonNull
  public final TextView dndSetupHint;

  @NonNull
  public final LinearLayout dndSetupGroup;

  @NonNull
  public final EditText dndMessageInput;

  @NonNull
  public final UniversalTimerView dndTimer;

  @NonNull
  public final TimePicker dndTimePicker;

  @NonNull
  public final LinearLayout dndActiveGroup;

  @NonNull
  public final TextView dndActiveMessage;

  @NonNull
  public final Button dndStatusButton;

  @NonNull
  public final LinearLayout dndEndTimeGroup;

  @NonNull
  public final TextView dndEndDate;

  @NonNull
  public final TextView dndEndTime;

  @NonNull
  public final TextView dndRestrictionWarning;

  @NonNull
  public final Button dndStartButton;

  @NonNull
  public final LinearLayout dndStopGroup;

  @NonNull
  public final Button dndStopButton;

  private DoNotDisturbBinding(@NonNull FrameLayout rootView, @NonNull IncludedBarBinding toolbarLayout, @NonNull ImageView dndBackground, @NonNull TextView dndSetupHint, @NonNull LinearLayout dndSetupGroup, @NonNull EditText dndMessageInput, @NonNull UniversalTimerView dndTimer, @NonNull TimePicker dndTimePicker, @NonNull LinearLayout dndActiveGroup, @NonNull TextView dndActiveMessage, @NonNull Button dndStatusButton, @NonNull LinearLayout dndEndTimeGroup, @NonNull TextView dndEndDate, @NonNull TextView dndEndTime, @NonNull TextView dndRestrictionWarning, @NonNull Button dndStartButton, @NonNull LinearLayout dndStopGroup, @NonNull Button dndStopButton) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.dndBackground = dndBackground;
    this.dndSetupHint = dndSetupHint;
    this.dndSetupGroup = dndSetupGroup;
    this.dndMessageInput = dndMessageInput;
    this.dndTimer = dndTimer;
    this.dndTimePicker = dndTimePicker;
    this.dndActiveGroup = dndActiveGroup;
    this.dndActiveMessage = dndActiveMessage;
    this.dndStatusButton = dndStatusButton;
    this.dndEndTimeGroup = dndEndTimeGroup;
    this.dndEndDate = dndEndDate;
    this.dndEndTime = dndEndTime;
    this.dndRestrictionWarning = dndRestrictionWarning;
    this.dndStartButton = dndStartButton;
    this.dndStopGroup = dndStopGroup;
    this.dndStopButton = dndStopButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoNotDisturbBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoNotDisturbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; addView attaches it when asked, so parent must then be non-null.
    View root = inflater.inflate(R.layout.do_not_disturb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoNotDisturbBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the seventeen lookups, so a break leaves it at the first missing
    // view and no later lookups run.
    missingId: {
      id = R.id.toolbarLayout;
      View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      // The toolbar's own binding is built here, before any later lookup, so anything
      // IncludedBarBinding.bind throws comes before dndBackground is checked.
      IncludedBarBinding toolbarLayout = IncludedBarBinding.bind(toolbarLayoutView);

      id = R.id.dndBackground;
      ImageView dndBackground = ViewBindings.findChildViewById(rootView, id);
      if (dndBackground == null) {
        break missingId;
      }

      id = R.id.dndSetupHint;
      TextView dndSetupHint = ViewBindings.findChildViewById(rootView, id);
      if (dndSetupHint == null) {
        break missingId;
      }

      id = R.id.dndSetupGroup;
      LinearLayout dndSetupGroup = ViewBindings.findChildViewById(rootView, id);
      if (dndSetupGroup == null) {
        break missingId;
      }

      id = R.id.dndMessageInput;
      EditText dndMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (dndMessageInput == null) {
        break missingId;
      }

      id = R.id.dndTimer;
      // The assignment casts the found view to UniversalTimerView; a view of another type under
      // this ID would throw ClassCastException instead of taking the missing-view path.
      UniversalTimerView dndTimer = ViewBindings.findChildViewById(rootView, id);
      if (dndTimer == null) {
        break missingId;
      }

      id = R.id.dndTimePicker;
      TimePicker dndTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (dndTimePicker == null) {
        break missingId;
      }

      id = R.id.dndActiveGroup;
      LinearLayout dndActiveGroup = ViewBindings.findChildViewById(rootView, id);
      if (dndActiveGroup == null) {
        break missingId;
      }

      id = R.id.dndActiveMessage;
      TextView dndActiveMessage = ViewBindings.findChildViewById(rootView, id);
      if (dndActiveMessage == null) {
        break missingId;
      }

      id = R.id.dndStatusButton;
      Button dndStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (dndStatusButton == null) {
        break missingId;
      }

      id = R.id.dndEndTimeGroup;
      LinearLayout dndEndTimeGroup = ViewBindings.findChildViewById(rootView, id);
      if (dndEndTimeGroup == null) {
        break missingId;
      }

      id = R.id.dndEndDate;
      TextView dndEndDate = ViewBindings.findChildViewById(rootView, id);
      if (dndEndDate == null) {
        break missingId;
      }

      id = R.id.dndEndTime;
      TextView dndEndTime = ViewBindings.findChildViewById(rootView, id);
      if (dndEndTime == null) {
        break missingId;
      }

      // For example, if the warning text is missing, the thirteen lookups before it succeed, id is
      // R.id.dndRestrictionWarning, the three lookups after it are skipped, and the exception
      // names that resource.
      id = R.id.dndRestrictionWarning;
      TextView dndRestrictionWarning = ViewBindings.findChildViewById(rootView, id);
      if (dndRestrictionWarning == null) {
        break missingId;
      }

      id = R.id.dndStartButton;
      Button dndStartButton = ViewBindings.findChildViewById(rootView, id);
      if (dndStartButton == null) {
        break missingId;
      }

      id = R.id.dndStopGroup;
      LinearLayout dndStopGroup = ViewBindings.findChildViewById(rootView, id);
      if (dndStopGroup == null) {
        break missingId;
      }

      id = R.id.dndStopButton;
      Button dndStopButton = ViewBindings.findChildViewById(rootView, id);
      if (dndStopButton == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout; the arguments follow field order.
      return new DoNotDisturbBinding((FrameLayout) rootView, toolbarLayout, dndBackground, dndSetupHint, dndSetupGroup, dndMessageInput, dndTimer, dndTimePicker, dndActiveGroup, dndActiveMessage, dndStatusButton, dndEndTimeGroup, dndEndDate, dndEndTime, dndRestrictionWarning, dndStartButton, dndStopGroup, dndStopButton);
    }
    // Only reached by a break; the stored ID becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
