/*
 * Provides typed references to the eight views of the activity_video_player_vlc layout, rooted at
 * a RelativeLayout. They include a libVLC VLCVideoLayout, a ProgressBar, a ScrollView and three
 * TextViews. inflate builds the tree and passes its root to bind. bind looks up each id in field
 * order and returns an instance only when every one is found. The references are final, so they
 * stay fixed for the life of the instance.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

import org.videolan.libvlc.util.VLCVideoLayout;

public final class ActivityVideoPlayerVlcBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgFullScreenPort;

  @NonNull
  public final RelativeLayout layoutOverlay;

  @NonNull
  public final ProgressBar pbConnecting;

  @NonNull
  public final TextView progressBarText;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView tips2;

  @NonNull
  public final ScrollView tipsScroll;

  @NonNull
  public final VLCVideoLayout videoLayout;

  /**
   * Private, so bind is the only caller; each argument goes unchanged into the field of the same
   * name.
   */
  private ActivityVideoPlayerVlcBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgFullScreenPort, @NonNull RelativeLayout layoutOverlay,
      @NonNull ProgressBar pbConnecting, @NonNull TextView progressBarText, @NonNull TextView tips,
      @NonNull TextView tips2, @NonNull ScrollView tipsScroll,
      @NonNull VLCVideoLayout videoLayout) {
    this.rootView = rootView;
    this.imgFullScreenPort = imgFullScreenPort;
    this.layoutOverlay = layoutOverlay;
    this.pbConnecting = pbConnecting;
    this.progressBarText = progressBarText;
    this.tips = tips;
    this.tips2 = tips2;
    this.tipsScroll = tipsScroll;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind received, which is the view a caller shows or attaches.
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerVlcBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no LayoutParams from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerVlcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent, as bind requires; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_video_player_vlc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerVlcBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.imgFullScreenPort;
      // A view under imgFullScreenPort that is not an ImageView makes the cast throw
      // ClassCastException, not the missing-view error.
      ImageView imgFullScreenPort = (ImageView) rootView.findViewById(id);
      if (imgFullScreenPort == null) {
        break missingId;
      }

      id = R.id.layoutOverlay;
      RelativeLayout layoutOverlay = (RelativeLayout) rootView.findViewById(id);
      if (layoutOverlay == null) {
        break missingId;
      }

      id = R.id.pbConnecting;
      ProgressBar pbConnecting = (ProgressBar) rootView.findViewById(id);
      if (pbConnecting == null) {
        break missingId;
      }

      id = R.id.progressBarText;
      TextView progressBarText = (TextView) rootView.findViewById(id);
      if (progressBarText == null) {
        break missingId;
      }

      id = R.id.tips;
      // R.id.tips is the same constant used by the speech-activate layout, but the search is
      // limited to this rootView and its descendants, so the two layouts do not interfere.
      TextView tips = (TextView) rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tips2;
      TextView tips2 = (TextView) rootView.findViewById(id);
      if (tips2 == null) {
        break missingId;
      }

      id = R.id.tips_scroll;
      ScrollView tipsScroll = (ScrollView) rootView.findViewById(id);
      if (tipsScroll == null) {
        break missingId;
      }

      id = R.id.video_layout;
      // Cast to libVLC's VLCVideoLayout, so the layout must declare video_layout with that class
      // or a subclass.
      VLCVideoLayout videoLayout = (VLCVideoLayout) rootView.findViewById(id);
      if (videoLayout == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeeded; the root must also be a RelativeLayout, or
      // this cast throws.
      return new ActivityVideoPlayerVlcBinding((RelativeLayout) rootView, imgFullScreenPort,
          layoutOverlay, pbConnecting, progressBarText, tips, tips2, tipsScroll, videoLayout);
    }
    // Example: if tips2 and video_layout are both absent, the message names
    // com.lorvivan.hicam:id/tips2, because the block was left at that earlier check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
