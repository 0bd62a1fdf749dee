/*
 * Gives typed access to the five views of the dmc_video_control layout under its RelativeLayout
 * root: a TableLayout, an ImageView, a nested RelativeLayout, a ProgressBar and an IjkVideoView.
 * inflate produces the tree, and bind resolves every child in a fixed order and stores them in
 * final fields. getRoot returns the root so the caller can place it in a container.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;
import com.lorvivan.hicam.media.IjkVideoView;

public final class DmcVideoControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TableLayout hudView;

  @NonNull
  public final ImageView imgFullScreenPort;

  @NonNull
  public final RelativeLayout layoutOverlay;

  @NonNull
  public final ProgressBar pbConnecting;

  @NonNull
  public final IjkVideoView videoView;

  private DmcVideoControlBinding(@NonNull RelativeLayout rootView, @NonNull TableLayout hudView,
      @NonNull ImageView imgFullScreenPort, @NonNull RelativeLayout layoutOverlay,
      @NonNull ProgressBar pbConnecting, @NonNull IjkVideoView videoView) {
    this.rootView = rootView;
    this.hudView = hudView;
    this.imgFullScreenPort = imgFullScreenPort;
    this.layoutOverlay = layoutOverlay;
    this.pbConnecting = pbConnecting;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmcVideoControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmcVideoControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so inflate returns this layout's root; attachToParent true with no
    // parent fails at addView.
    View root = inflater.inflate(R.layout.dmc_video_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmcVideoControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids are checked in the order hud_view, imgFullScreenPort, layoutOverlay, pbConnecting,
      // video_view; the first null ends the block with id set to that resource.
      id = R.id.hud_view;
      TableLayout hudView = (TableLayout) rootView.findViewById(id);
      if (hudView == null) {
        break missingId;
      }

      id = R.id.imgFullScreenPort;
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

      id = R.id.video_view;
      // The cast requires the view with id video_view to be an IjkVideoView or a subclass of it,
      // otherwise a ClassCastException escapes instead of the missing-view error.
      IjkVideoView videoView = (IjkVideoView) rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      return new DmcVideoControlBinding((RelativeLayout) rootView, hudView, imgFullScreenPort,
          layoutOverlay, pbConnecting, videoView);
    }
    // Reached only through a break, so id is always a resource whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
