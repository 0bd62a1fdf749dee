/*
 * Binds the main layout, a RelativeLayout root, to typed fields for 21 child views. These are the
 * title bar, back and setting icons, full-screen and camera toggle icons, portrait and landscape
 * fragment containers, a lock icon, prompt, record and clock text, a hud TableLayout, and two
 * video surfaces, a libVLC VLCVideoLayout and an IjkVideoView, inside a FrameLayout. inflate
 * builds the tree and bind resolves every child in turn. The binding is created only when all 21
 * are present; the first absent one aborts with its resource name.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;
import com.lorvivan.hicam.media.IjkVideoView;

import org.videolan.libvlc.util.VLCVideoLayout;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View blackView;

  @NonNull
  public final TextView currentCamera;

  @NonNull
  public final TableLayout hudView;

  @NonNull
  public final ImageView ibsetting;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgCameraToggleLand;

  @NonNull
  public final ImageView imgFullScreen;

  @NonNull
  public final ImageView imgFullScreenLand;

  @NonNull
  public final RelativeLayout layoutFragLand;

  @NonNull
  public final RelativeLayout layoutFragPort;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final Space spaceMain;

  @NonNull
  public final RelativeLayout titleBack;

  @NonNull
  public final TextView titleContent;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final TextView tvRec;

  /**
   * TextClock is a platform widget that displays the current date or time by itself; the binding
   * only holds the reference.
   */
  @NonNull
  public final TextClock tvTime;

  @NonNull
  public final ImageView videoIcon;

  /**
   * Comes from libVLC's util package; bind requires it alongside the IjkVideoView below, so the
   * layout must contain both surfaces.
   */
  @NonNull
  public final VLCVideoLayout videoLayout;

  /**
   * The lookup result is assigned to this type, so the view under video_view must be an
   * IjkVideoView or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final IjkVideoView videoView;

  @NonNull
  public final FrameLayout videoViewLayout;

  /**
   * Seven ImageView, four TextView and four RelativeLayout parameters share one list, so swapping
   * two of the same type compiles silently; the argument order at the constructor call in bind
   * must match this declaration.
   */
  private MainBinding(@NonNull RelativeLayout rootView, @NonNull View blackView,
      @NonNull TextView currentCamera, @NonNull TableLayout hudView, @NonNull ImageView ibsetting,
      @NonNull ImageView imgBack, @NonNull ImageView imgCameraToggleLand,
      @NonNull ImageView imgFullScreen, @NonNull ImageView imgFullScreenLand,
      @NonNull RelativeLayout layoutFragLand, @NonNull RelativeLayout layoutFragPort,
      @NonNull ImageView lock, @NonNull Space spaceMain, @NonNull RelativeLayout titleBack,
      @NonNull TextView titleContent, @NonNull TextView tvPrompt, @NonNull TextView tvRec,
      @NonNull TextClock tvTime, @NonNull ImageView videoIcon,
      @NonNull VLCVideoLayout videoLayout, @NonNull IjkVideoView videoView,
      @NonNull FrameLayout videoViewLayout) {
    this.rootView = rootView;
    this.blackView = blackView;
    this.currentCamera = currentCamera;
    this.hudView = hudView;
    this.ibsetting = ibsetting;
    this.imgBack = imgBack;
    this.imgCameraToggleLand = imgCameraToggleLand;
    this.imgFullScreen = imgFullScreen;
    this.imgFullScreenLand = imgFullScreenLand;
    this.layoutFragLand = layoutFragLand;
    this.layoutFragPort = layoutFragPort;
    this.lock = lock;
    this.spaceMain = spaceMain;
    this.titleBack = titleBack;
    this.titleContent = titleContent;
    this.tvPrompt = tvPrompt;
    this.tvRec = tvRec;
    this.tvTime = tvTime;
    this.videoIcon = videoIcon;
    this.videoLayout = videoLayout;
    this.videoView = videoView;
    this.videoViewLayout = videoViewLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's root, which bind casts to
    // RelativeLayout; returning the parent instead would break that cast.
    View root = inflater.inflate(R.layout.main, parent, false);
    // Requires a non-null parent; the single-argument inflate passes null with false, so it never
    // reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    // Each step stores the id before searching, so on a break id holds the view that was not
    // found; checks run in field order from blackView to video_view_layout.
    missingId: {
      id = R.id.blackView;
      View blackView = rootView.findViewById(id);
      if (blackView == null) {
        break missingId;
      }

      id = R.id.currentCamera;
      TextView currentCamera = rootView.findViewById(id);
      if (currentCamera == null) {
        break missingId;
      }

      // The hud container must be a TableLayout; a view of another type under this id throws
      // ClassCastException instead of reaching the null check.
      id = R.id.hud_view;
      TableLayout hudView = rootView.findViewById(id);
      if (hudView == null) {
        break missingId;
      }

      id = R.id.ibsetting;
      ImageView ibsetting = rootView.findViewById(id);
      if (ibsetting == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgCameraToggleLand;
      ImageView imgCameraToggleLand = rootView.findViewById(id);
      if (imgCameraToggleLand == null) {
        break missingId;
      }

      id = R.id.imgFullScreen;
      ImageView imgFullScreen = rootView.findViewById(id);
      if (imgFullScreen == null) {
        break missingId;
      }

      id = R.id.imgFullScreenLand;
      ImageView imgFullScreenLand = rootView.findViewById(id);
      if (imgFullScreenLand == null) {
        break missingId;
      }

      id = R.id.layoutFragLand;
      RelativeLayout layoutFragLand = rootView.findViewById(id);
      if (layoutFragLand == null) {
        break missingId;
      }

      id = R.id.layoutFragPort;
      RelativeLayout layoutFragPort = rootView.findViewById(id);
      if (layoutFragPort == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = rootView.findViewById(id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.spaceMain;
      Space spaceMain = rootView.findViewById(id);
      if (spaceMain == null) {
        break missingId;
      }

      id = R.id.title_back;
      RelativeLayout titleBack = rootView.findViewById(id);
      if (titleBack == null) {
        break missingId;
      }

      id = R.id.title_content;
      TextView titleContent = rootView.findViewById(id);
      if (titleContent == null) {
        break missingId;
      }

      id = R.id.tvPrompt;
      TextView tvPrompt = rootView.findViewById(id);
      if (tvPrompt == null) {
        break missingId;
      }

      id = R.id.tvRec;
      TextView tvRec = rootView.findViewById(id);
      if (tvRec == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextClock tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.video_icon;
      ImageView videoIcon = rootView.findViewById(id);
      if (videoIcon == null) {
        break missingId;
      }

      id = R.id.video_layout;
      VLCVideoLayout videoLayout = rootView.findViewById(id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.video_view;
      IjkVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.video_view_layout;
      FrameLayout videoViewLayout = rootView.findViewById(id);
      if (videoViewLayout == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded; adding a view means a field, a constructor
      // parameter, a lookup step and an argument here, each in the same position.
      return new MainBinding((RelativeLayout) rootView, blackView, currentCamera, hudView,
          ibsetting, imgBack, imgCameraToggleLand, imgFullScreen, imgFullScreenLand,
          layoutFragLand, layoutFragPort, lock, spaceMain, titleBack, titleContent, tvPrompt,
          tvRec, tvTime, videoIcon, videoLayout, videoView, videoViewLayout);
    }
    // getResourceName maps the failed id to its package:type/entry name, so the message names the
    // view, for example one ending in id/video_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
