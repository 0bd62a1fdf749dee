/*
 * Gives typed references to the live view layout: a RelativeLayout root holding two libVLC
 * VLCVideoLayout views, a FrameLayout, a nested RelativeLayout and LinearLayout, several
 * ImageViews, a ProgressBar and a TextView. inflate builds R.layout.activity_live and forwards it
 * to bind. bind checks all 14 ids in declaration order and constructs the binding only if each one
 * is present; otherwise it throws NullPointerException with the resource name of the first missing
 * id. The binding holds no state beyond these final references.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

import org.videolan.libvlc.util.VLCVideoLayout;

public final class ActivityLiveBinding implements ViewBinding {
  /**
   * Kept as RelativeLayout so getRoot returns the concrete type without a cast.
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
  public final LinearLayout menu;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView record;

  @NonNull
  public final ImageView snapshot;

  @NonNull
  public final ImageView subtitle;

  @NonNull
  public final RelativeLayout toplayout;

  /**
   * videoLayout and videoLayoutBack share a type, as do most of the ImageViews. The constructor
   * call in bind must therefore keep this order, because a swap would compile and bind each field
   * to the other view.
   */
  @NonNull
  public final VLCVideoLayout videoLayout;

  @NonNull
  public final VLCVideoLayout videoLayoutBack;

  private ActivityLiveBinding(@NonNull RelativeLayout rootView, @NonNull ImageView audio,
      @NonNull TextView errorText, @NonNull FrameLayout frameLayout, @NonNull ImageView fullScreen,
      @NonNull ImageView iconBack, @NonNull ImageView info, @NonNull LinearLayout menu,
      @NonNull ProgressBar progressBar, @NonNull ImageView record, @NonNull ImageView snapshot,
      @NonNull ImageView subtitle, @NonNull RelativeLayout toplayout,
      @NonNull VLCVideoLayout videoLayout, @NonNull VLCVideoLayout videoLayoutBack) {
    this.rootView = rootView;
    this.audio = audio;
    this.errorText = errorText;
    this.frameLayout = frameLayout;
    this.fullScreen = fullScreen;
    this.iconBack = iconBack;
    this.info = info;
    this.menu = menu;
    this.progressBar = progressBar;
    this.record = record;
    this.snapshot = snapshot;
    this.subtitle = subtitle;
    this.toplayout = toplayout;
    this.videoLayout = videoLayout;
    this.videoLayoutBack = videoLayoutBack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so layout_* attributes on the root are not turned into LayoutParams, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the new root, which bind needs. Attaching
    // afterwards requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.audio;
      ImageView audio = rootView.findViewById(id);
      if (audio == null) {
        break missingId;
      }

      // snake_case ids such as error_text and video_layout_back map to camelCase names, while ids
      // such as progressBar and toplayout keep their spelling.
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

      id = R.id.menu;
      LinearLayout menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.record;
      ImageView record = rootView.findViewById(id);
      if (record == null) {
        break missingId;
      }

      id = R.id.snapshot;
      ImageView snapshot = rootView.findViewById(id);
      if (snapshot == null) {
        break missingId;
      }

      id = R.id.subtitle;
      ImageView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.toplayout;
      RelativeLayout toplayout = rootView.findViewById(id);
      if (toplayout == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants, so each video layout is found at
      // any depth in the tree.
      id = R.id.video_layout;
      VLCVideoLayout videoLayout = rootView.findViewById(id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.video_layout_back;
      VLCVideoLayout videoLayoutBack = rootView.findViewById(id);
      if (videoLayoutBack == null) {
        break missingId;
      }

      // Reached only when all 14 lookups succeed. A root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ActivityLiveBinding((RelativeLayout) rootView, audio, errorText, frameLayout,
          fullScreen, iconBack, info, menu, progressBar, record, snapshot, subtitle, toplayout,
          videoLayout, videoLayoutBack);
    }
    // Example: a layout lacking only video_layout_back passes 13 lookups, then id holds
    // R.id.video_layout_back and the message names it. The 13 views already found are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
