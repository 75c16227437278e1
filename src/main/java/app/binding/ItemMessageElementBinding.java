/*
 * Binds the message card layout: a FrameLayout root holding a CardView with the message text, its
 * time and a button. bind looks up the four children in a fixed order inside a labelled block. The
 * first one missing breaks out with its id still in id, and the code after the block turns that id
 * into the exception message. Reaching the return means all four were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/** Binds layout item_message_element: one message in a card, with its time and a link button. */
public final class ItemMessageElementBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final Button messageButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView messageTime;

  private ItemMessageElementBinding(@NonNull FrameLayout rootView, @NonNull CardView card, @NonNull Button messageButton, @NonNull TextView messageText, @NonNull TextView messageTime) {
    this.rootView = rootView;
    this.card = card;
    this.messageButton = messageButton;
    this.messageText = messageText;
    this.messageTime = messageTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_message_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageElementBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Labelled block: break missingId skips the constructor and lands at the throw below; only a
    // full set of views reaches the return.
    missingId: {
      id = ViewIds.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ViewIds.messageButton;
      Button messageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageButton == null) {
        break missingId;
      }

      id = ViewIds.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.messageTime;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a FrameLayout.
      return new ItemMessageElementBinding((FrameLayout) rootView, card, messageButton, messageText, messageTime);
    }
    // Reached only through a break; e.g. if messageText is missing, id is still
    // ViewIds.messageText here and its name is reported, even though card and messageButton were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
