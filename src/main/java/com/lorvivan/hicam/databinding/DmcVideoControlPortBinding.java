/*
 * Gives typed access to the dmc_video_control_port layout under its RelativeLayout root: three
 * ImageViews, a SeekBar, three TextViews, a Space and a LinearLayout. bind resolves nine children
 * by id in a fixed order and builds an immutable holder, throwing at the first missing one. Its
 * videoControlPort field is the root itself, so it and getRoot return the same object.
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

public final class DmcVideoControlPortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutControll;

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
   * Filled from the root rather than by id, so it always equals getRoot.
   */
  @NonNull
  public final RelativeLayout videoControlPort;

  private DmcVideoControlPortBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutControll, @NonNull SeekBar mediacontrollerProgress,
      @NonNull ImageView next, @NonNull ImageView pause, @NonNull ImageView prev,
      @NonNull Space space1, @NonNull TextView time, @NonNull TextView timeCurrent,
      @NonNull TextView underline, @NonNull RelativeLayout videoControlPort) {
    this.rootView = rootView;
    this.layoutControll = layoutControll;
    this.mediacontrollerProgress = mediacontrollerProgress;
    this.next = next;
    this.pause = pause;
    this.prev = prev;
    this.space1 = space1;
    this.time = time;
    this.timeCurrent = timeCurrent;
    this.underline = underline;
    this.videoControlPort = videoControlPort;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmcVideoControlPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmcVideoControlPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the root, not parent, comes back for bind; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.dmc_video_control_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmcVideoControlPortBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids are searched from layoutControll to underline and each result is cast to its field's
      // type; a lookup that returns null ends the block with id still holding that resource.
      id = R.id.layoutControll;
      LinearLayout layoutControll = (LinearLayout) rootView.findViewById(id);
      if (layoutControll == null) {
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

      // DmcVideoControlLandBinding looks up these same ids, but findViewById only searches the
      // subtree of the rootView passed in, so each binding gets views from its own tree.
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

      // No lookup is needed for the root; the cast throws if the layout's top element is not a
      // RelativeLayout.
      RelativeLayout videoControlPort = (RelativeLayout) rootView;

      return new DmcVideoControlPortBinding((RelativeLayout) rootView, layoutControll,
          mediacontrollerProgress, next, pause, prev, space1, time, timeCurrent, underline,
          videoControlPort);
    }
    // Reached only by a break: if prev is absent, four lookups succeed, the fifth leaves id at
    // prev, and that resource's name ends up in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
