/*
 * Builds or wraps the fragment_journal_day view tree and exposes its background and photobook
 * images, the DayIndicatorView, the SwipeRefreshLayout and the RecyclerView. inflate creates the
 * tree and passes it to bind. bind checks all five views in order and throws a
 * NullPointerException naming the first one that is absent. There is no one-argument inflate, so
 * callers pass the parent and the attach flag explicitly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;
import galsatia.pgs.com.galsatia.features.journals.view.custom.DayIndicatorView;

/** Binds layout fragment_journal_day: one day page of the journal, its entries over the day's picture. */
public final class FragmentJournalDayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final DayIndicatorView dayIndicator;

  @NonNull
  public final ImageView photobookImage;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentJournalDayBinding(@NonNull FrameLayout rootView, @NonNull ImageView backgroundImage, @NonNull DayIndicatorView dayIndicator, @NonNull ImageView photobookImage, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.dayIndicator = dayIndicator;
    this.photobookImage = photobookImage;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJournalDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching, when asked for, is done below with
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_journal_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJournalDayBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup so the throw after the block can name it. The order is
    // background, indicator, photobook, refresh layout, then list, and the first gap ends the
    // search, so a missing swipeRefreshLayout is reported even if recyclerView is also absent.
    int id;
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.dayIndicator;
      DayIndicatorView dayIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dayIndicator == null) {
        break missingId;
      }

      id = R.id.photobookImage;
      ImageView photobookImage = ViewBindings.findChildViewById(rootView, id);
      if (photobookImage == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // The generic result of findChildViewById takes its type from the variable, so a view with
      // this ID of another type fails with ClassCastException rather than the missing-view
      // message.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FragmentJournalDayBinding((FrameLayout) rootView, backgroundImage, dayIndicator, photobookImage, swipeRefreshLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
