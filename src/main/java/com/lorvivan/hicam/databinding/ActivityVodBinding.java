/*
 * Binds the activity_vod layout to typed fields, so callers can reach its sixteen child views
 * without repeated lookups. These include a libVLC VLCVideoLayout, a SeekBar and two time
 * TextViews. Callers get an instance only through inflate or bind: inflate builds the view tree
 * from the layout resource and passes its root to bind, which resolves each child by ID and hands
 * them all to the private constructor. Every field is final and non-null, so each view the binding
 * names exists once an instance does. A layout that lacks one of the IDs fails inside bind, with
 * an exception naming the first missing ID, rather than later with a null reference.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

import org.videolan.libvlc.util.VLCVideoLayout;

public final class ActivityVodBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and returned through getRoot, so the ViewBinding
   * contract yields it typed as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView audio;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView fullScreen;

  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final ImageView info;

  @NonNull
  public final LinearLayout mediaController;

  @NonNull
  public final SeekBar mediacontrollerProgress;

  @NonNull
  public final LinearLayout menu;

  @NonNull
  public final ImageView playPause;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView subtitle;

  @NonNull
  public final TextView timeCurrent;

  @NonNull
  public final TextView timeTotal;

  @NonNull
  public final RelativeLayout toplayout;

  @NonNull
  public final VLCVideoLayout videoLayout;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private ActivityVodBinding(@NonNull RelativeLayout rootView, @NonNull ImageView audio,
      @NonNull TextView errorText, @NonNull FrameLayout frameLayout, @NonNull ImageView fullScreen,
      @NonNull ImageView iconBack, @NonNull ImageView info, @NonNull LinearLayout mediaController,
      @NonNull SeekBar mediacontrollerProgress, @NonNull LinearLayout menu,
      @NonNull ImageView playPause, @NonNull ProgressBar progressBar, @NonNull ImageView subtitle,
      @NonNull TextView timeCurrent, @NonNull TextView timeTotal, @NonNull RelativeLayout toplayout,
      @NonNull VLCVideoLayout videoLayout) {
    this.rootView = rootView;
    this.audio = audio;
    this.errorText = errorText;
    this.frameLayout = frameLayout;
    this.fullScreen = fullScreen;
    this.iconBack = iconBack;
    this.info = info;
    this.mediaController = mediaController;
    this.mediacontrollerProgress = mediacontrollerProgress;
    this.menu = menu;
    this.playPause = playPause;
    this.progressBar = progressBar;
    this.subtitle = subtitle;
    this.timeCurrent = timeCurrent;
    this.timeTotal = timeTotal;
    this.toplayout = toplayout;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a detached tree. With a null parent the inflater has no container to build layout
   * params from, and nothing is attached.
   */
  @NonNull
  public static ActivityVodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent is used only to build
    // layout params. The root is then added explicitly below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_vod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVodBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it still names the view that was not found.
    int id;
    // A null lookup breaks out of this labeled block, skipping the return and falling to the
    // exception after it. Lookups run in the listed order, so only the first missing ID is
    // reported.
    missingId: {
      id = R.id.audio;
      // findViewById searches the root and all its descendants. The result is cast to the declared
      // type, so a view with this ID but of another class throws ClassCastException rather than
      // the missing-view exception.
      ImageView audio = rootView.findViewById(id);
      if (audio == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.full_screen;
      ImageView fullScreen = rootView.findViewById(id);
      if (fullScreen == null) {
        break missingId;
      }

      id = R.id.icon_back;
      ImageView iconBack = rootView.findViewById(id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.media_controller;
      LinearLayout mediaController = rootView.findViewById(id);
      if (mediaController == null) {
        break missingId;
      }

      id = R.id.mediacontroller_progress;
      SeekBar mediacontrollerProgress = rootView.findViewById(id);
      if (mediacontrollerProgress == null) {
        break missingId;
      }

      id = R.id.menu;
      LinearLayout menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.play_pause;
      ImageView playPause = rootView.findViewById(id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.subtitle;
      ImageView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.time_current;
      TextView timeCurrent = rootView.findViewById(id);
      if (timeCurrent == null) {
        break missingId;
      }

      id = R.id.time_total;
      TextView timeTotal = rootView.findViewById(id);
      if (timeTotal == null) {
        break missingId;
      }

      id = R.id.toplayout;
      RelativeLayout toplayout = rootView.findViewById(id);
      if (toplayout == null) {
        break missingId;
      }

      id = R.id.video_layout;
      VLCVideoLayout videoLayout = rootView.findViewById(id);
      if (videoLayout == null) {
        break missingId;
      }

      // The cast assumes the root element is a RelativeLayout; a root of another type throws
      // ClassCastException here.
      return new ActivityVodBinding((RelativeLayout) rootView, audio, errorText, frameLayout,
          fullScreen, iconBack, info, mediaController, mediacontrollerProgress, menu, playPause,
          progressBar, subtitle, timeCurrent, timeTotal, toplayout, videoLayout);
    }
    // getResourceName expands the numeric ID to its full package:type/name form. For example, an
    // absent video_layout yields a name ending in id/video_layout, which the message then shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
