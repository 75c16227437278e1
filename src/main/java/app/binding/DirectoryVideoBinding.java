/*
 * Gives typed access to the twelve views of the directory_video layout: the background, the
 * toolbar, the content container, the video container with its VideoView, the download start
 * button and progress bar, the full-screen button, the details header, the header list and the
 * attachments menu. The inflate overloads inflate the layout and call bind. bind looks up the
 * eleven children by ID in field order and throws on the first one missing, while the root, the
 * twelfth, is only cast. A returned binding therefore has every field non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;

/** Binds layout directory_video: the video player with its download and full-screen buttons, the entry text and its attachments. */
public final class DirectoryVideoBinding implements ViewBinding {
  /**
   * The root view, public here and also returned by getRoot.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView directoryItemBackground;

  /**
   * Typed only as View and not wrapped in a nested binding, so no views inside it are bound here.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final ConstraintLayout fragmentContentContainer;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final VideoView videoView;

  /**
   * The download start button and the progress bar are both always bound; nothing here shows or
   * hides either.
   */
  @NonNull
  public final ImageView directoryVideoDownloadStart;

  @NonNull
  public final ProgressBar directoryVideoDownloadProgress;

  @NonNull
  public final ImageView videoFullscreenButton;

  @NonNull
  public final LinearLayout detailsHeader;

  @NonNull
  public final RecyclerView headerList;

  @NonNull
  public final BottomMenu attachmentsView;

  private DirectoryVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView directoryItemBackground, @NonNull View toolbar, @NonNull ConstraintLayout fragmentContentContainer, @NonNull FrameLayout videoContainer, @NonNull VideoView videoView, @NonNull ImageView directoryVideoDownloadStart, @NonNull ProgressBar directoryVideoDownloadProgress, @NonNull ImageView videoFullscreenButton, @NonNull LinearLayout detailsHeader, @NonNull RecyclerView headerList, @NonNull BottomMenu attachmentsView) {
    this.rootView = rootView;
    this.directoryItemBackground = directoryItemBackground;
    this.toolbar = toolbar;
    this.fragmentContentContainer = fragmentContentContainer;
    this.videoContainer = videoContainer;
    this.videoView = videoView;
    this.directoryVideoDownloadStart = directoryVideoDownloadStart;
    this.directoryVideoDownloadProgress = directoryVideoDownloadProgress;
    this.videoFullscreenButton = videoFullscreenButton;
    this.detailsHeader = detailsHeader;
    this.headerList = headerList;
    this.attachmentsView = attachmentsView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectoryVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectoryVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; with attachToParent true, addView attaches it afterwards, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.directory_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectoryVideoBinding bind(@NonNull View rootView) {
    // The first view that is missing is reported by its resource name.
    int id;
    // Each lookup first stores its ID in id, so a break leaves id at the view that was not found.
    // For example, if videoView is missing, the four earlier lookups succeed, id holds
    // R.id.videoView, the remaining six are skipped, and the message names that resource.
    missingId: {
      id = R.id.directoryItemBackground;
      ImageView directoryItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (directoryItemBackground == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View, so a view of any type with this ID passes.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.fragmentContentContainer;
      ConstraintLayout fragmentContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContentContainer == null) {
        break missingId;
      }

      // The resource ID is video_container while the field is videoContainer; the lookup goes by
      // the ID.
      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.directoryVideoDownloadStart;
      ImageView directoryVideoDownloadStart = ViewBindings.findChildViewById(rootView, id);
      if (directoryVideoDownloadStart == null) {
        break missingId;
      }

      id = R.id.directoryVideoDownloadProgress;
      ProgressBar directoryVideoDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (directoryVideoDownloadProgress == null) {
        break missingId;
      }

      id = R.id.videoFullscreenButton;
      ImageView videoFullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (videoFullscreenButton == null) {
        break missingId;
      }

      id = R.id.detailsHeader;
      LinearLayout detailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (detailsHeader == null) {
        break missingId;
      }

      id = R.id.headerList;
      RecyclerView headerList = ViewBindings.findChildViewById(rootView, id);
      if (headerList == null) {
        break missingId;
      }

      id = R.id.attachmentsView;
      BottomMenu attachmentsView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; the arguments follow the
      // constructor's field order.
      return new DirectoryVideoBinding((FrameLayout) rootView, directoryItemBackground, toolbar, fragmentContentContainer, videoContainer, videoView, directoryVideoDownloadStart, directoryVideoDownloadProgress, videoFullscreenButton, detailsHeader, headerList, attachmentsView);
    }
    // Reached only through a break, with id still holding the ID of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
