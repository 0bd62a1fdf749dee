/*
 * Gives typed access to the dmc_video_control_land layout under its RelativeLayout root: four
 * ImageViews, a SeekBar, three TextViews, a Space, a LinearLayout and a nested RelativeLayout.
 * inflate builds the tree and bind resolves eleven children by id in a fixed order, stopping at
 * the first missing one. The holder is immutable, and its videoControlLand field is the root view
 * itself, so it and getRoot refer to one object.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class DmcVideoControlLandBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fullScreenLand;

  @NonNull
  public final LinearLayout layoutControll;

  @NonNull
  public final RelativeLayout lyControll;

  @NonNull
  public final SeekBar mediacontrollerProgress;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ImageView pause;

  @NonNull
  public final ImageView prev;

  @NonNull
  public final Space space1;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeCurrent;

  @NonNull
  public final TextView underline;

  /**
   * Not looked up by id: bind fills it from the root, so it can never differ from getRoot.
   */
  @NonNull
  public final RelativeLayout videoControlLand;

  private DmcVideoControlLandBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fullScreenLand, @NonNull LinearLayout layoutControll,
      @NonNull RelativeLayout lyControll, @NonNull SeekBar mediacontrollerProgress,
      @NonNull ImageView next, @NonNull ImageView pause, @NonNull ImageView prev,
      @NonNull Space space1, @NonNull TextView time, @NonNull TextView timeCurrent,
      @NonNull TextView underline, @NonNull RelativeLayout videoControlLand) {
    this.rootView = rootView;
    this.fullScreenLand = fullScreenLand;
    this.layoutControll = layoutControll;
    this.lyControll = lyControll;
    this.mediacontrollerProgress = mediacontrollerProgress;
    this.next = next;
    this.pause = pause;
    this.prev = prev;
    this.space1 = space1;
    this.time = time;
    this.timeCurrent = timeCurrent;
    this.underline = underline;
    this.videoControlLand = videoControlLand;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmcVideoControlLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmcVideoControlLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so inflate returns the layout root rather than parent; a non-null
    // parent is still needed when attachToParent is true.
    View root = inflater.inflate(R.layout.dmc_video_control_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmcVideoControlLandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups start at full_screen_land and end at underline; each result is cast to its
      // declared widget type, so a view with the right id but another type throws
      // ClassCastException rather than taking the missing-view path.
      id = R.id.full_screen_land;
      ImageView fullScreenLand = (ImageView) rootView.findViewById(id);
      if (fullScreenLand == null) {
        break missingId;
      }

      id = R.id.layoutControll;
      LinearLayout layoutControll = (LinearLayout) rootView.findViewById(id);
      if (layoutControll == null) {
        break missingId;
      }

      id = R.id.lyControll;
      RelativeLayout lyControll = (RelativeLayout) rootView.findViewById(id);
      if (lyControll == null) {
        break missingId;
      }

      id = R.id.mediacontroller_progress;
      SeekBar mediacontrollerProgress = (SeekBar) rootView.findViewById(id);
      if (mediacontrollerProgress == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = (ImageView) rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pause;
      ImageView pause = (ImageView) rootView.findViewById(id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.prev;
      ImageView prev = (ImageView) rootView.findViewById(id);
      if (prev == null) {
        break missingId;
      }

      // Even a Space is required: if it is absent, the whole bind fails just as it would for any
      // other child.
      id = R.id.space1;
      Space space1 = (Space) rootView.findViewById(id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = (TextView) rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_current;
      TextView timeCurrent = (TextView) rootView.findViewById(id);
      if (timeCurrent == null) {
        break missingId;
      }

      id = R.id.underline;
      TextView underline = (TextView) rootView.findViewById(id);
      if (underline == null) {
        break missingId;
      }

      // The root itself is reused rather than searched, so no id is needed for it; the cast fails
      // if the root is not a RelativeLayout.
      RelativeLayout videoControlLand = (RelativeLayout) rootView;

      return new DmcVideoControlLandBinding((RelativeLayout) rootView, fullScreenLand,
          layoutControll, lyControll, mediacontrollerProgress, next, pause, prev, space1, time,
          timeCurrent, underline, videoControlLand);
    }
    // Only reached by a break, so id names the first child found missing; with time absent, for
    // example, eight lookups succeed, the ninth leaves id at time, and time_current and underline
    // are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
