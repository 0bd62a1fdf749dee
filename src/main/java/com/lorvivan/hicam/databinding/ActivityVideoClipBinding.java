/*
 * Collects typed references to the views of the activity_video_clip layout, whose root is a
 * ConstraintLayout: twenty-five views plus a nested TitleLayoutBinding for the included title.
 * inflate creates the tree and passes its root to bind. bind looks up each id in field order and
 * either builds the instance from all of them or throws naming the first id it could not find. The
 * layout holds four player surfaces side by side: an ExoPlayer PlayerView, a ThumbExoPlayerView, a
 * SurfaceView and a libVLC VLCVideoLayout. All four must exist for bind to succeed. The fields are
 * final, so the references are fixed once bind returns.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lorvivan.hicam.R;
import com.spx.library.ThumbExoPlayerView;
import com.spx.videoclipeditviewtest.ClipContainer;

import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * The constructor is private, so every instance comes out of bind with all references non-null.
 */
public final class ActivityVideoClipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final ClipContainer clipContainer;

  /**
   * Typed and cast as an ImageView, so the layout must declare clip_play_progress_bar as an
   * ImageView or a subclass of it.
   */
  @NonNull
  public final ImageView clipPlayProgressBar;

  @NonNull
  public final LinearLayout clipPlayProgressLl;

  @NonNull
  public final RelativeLayout frameLeft;

  @NonNull
  public final ImageView frameLeftIv;

  @NonNull
  public final RelativeLayout frameRight;

  @NonNull
  public final ImageView frameRightIv;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final SeekBar playSppedSeakbar;

  /**
   * PlayerView, ThumbExoPlayerView, SurfaceView and VLCVideoLayout each have their own id and
   * field; bind requires every one, not just one of them.
   */
  @NonNull
  public final PlayerView playerViewExo;

  @NonNull
  public final ThumbExoPlayerView playerViewExoThumbnail;

  @NonNull
  public final SurfaceView playerViewMp;

  @NonNull
  public final VLCVideoLayout playerViewVlc;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RelativeLayout rlSpeedControl;

  /**
   * Holds a TitleLayoutBinding rather than a view, so the title's children are reached through
   * that binding; its own root is the included view found by bind.
   */
  @NonNull
  public final TitleLayoutBinding titleInclude;

  @NonNull
  public final TextView toastMsgTv;

  @NonNull
  public final TextView tvClip;

  @NonNull
  public final TextView tvClipVideoPath;

  @NonNull
  public final TextView tvFaster;

  @NonNull
  public final TextView tvFramepreviewmode;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvToGif;

  @NonNull
  public final TextView tvToMp4;

  /**
   * Typed as plain View, so bind needs no cast for it and any view class under view_shadow is
   * accepted.
   */
  @NonNull
  public final View viewShadow;

  /**
   * Arguments are taken in the same order as the fields. Many of them are TextViews, so swapping
   * two of those in the call in bind would compile but silently exchange the references.
   */
  private ActivityVideoClipBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnLayout, @NonNull ClipContainer clipContainer,
      @NonNull ImageView clipPlayProgressBar, @NonNull LinearLayout clipPlayProgressLl,
      @NonNull RelativeLayout frameLeft, @NonNull ImageView frameLeftIv,
      @NonNull RelativeLayout frameRight, @NonNull ImageView frameRightIv,
      @NonNull ProgressBar pbProgress, @NonNull SeekBar playSppedSeakbar,
      @NonNull PlayerView playerViewExo, @NonNull ThumbExoPlayerView playerViewExoThumbnail,
      @NonNull SurfaceView playerViewMp, @NonNull VLCVideoLayout playerViewVlc,
      @NonNull RecyclerView recyclerview, @NonNull RelativeLayout rlSpeedControl,
      @NonNull TitleLayoutBinding titleInclude, @NonNull TextView toastMsgTv,
      @NonNull TextView tvClip, @NonNull TextView tvClipVideoPath, @NonNull TextView tvFaster,
      @NonNull TextView tvFramepreviewmode, @NonNull TextView tvShare, @NonNull TextView tvToGif,
      @NonNull TextView tvToMp4, @NonNull View viewShadow) {
    this.rootView = rootView;
    this.btnLayout = btnLayout;
    this.clipContainer = clipContainer;
    this.clipPlayProgressBar = clipPlayProgressBar;
    this.clipPlayProgressLl = clipPlayProgressLl;
    this.frameLeft = frameLeft;
    this.frameLeftIv = frameLeftIv;
    this.frameRight = frameRight;
    this.frameRightIv = frameRightIv;
    this.pbProgress = pbProgress;
    this.playSppedSeakbar = playSppedSeakbar;
    this.playerViewExo = playerViewExo;
    this.playerViewExoThumbnail = playerViewExoThumbnail;
    this.playerViewMp = playerViewMp;
    this.playerViewVlc = playerViewVlc;
    this.recyclerview = recyclerview;
    this.rlSpeedControl = rlSpeedControl;
    this.titleInclude = titleInclude;
    this.toastMsgTv = toastMsgTv;
    this.tvClip = tvClip;
    this.tvClipVideoPath = tvClipVideoPath;
    this.tvFaster = tvFaster;
    this.tvFramepreviewmode = tvFramepreviewmode;
    this.tvShare = tvShare;
    this.tvToGif = tvToGif;
    this.tvToMp4 = tvToMp4;
    this.viewShadow = viewShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received, the view a caller shows or attaches.
    return rootView;
  }

  @NonNull
  public static ActivityVideoClipBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no LayoutParams from a parent and leaves attaching to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root that bind expects; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_video_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoClipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btnLayout;
      // Lookups run in the same order as the fields. That order decides which id the error names
      // when several views are absent.
      LinearLayout btnLayout = (LinearLayout) rootView.findViewById(id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.clipContainer;
      ClipContainer clipContainer = (ClipContainer) rootView.findViewById(id);
      if (clipContainer == null) {
        break missingId;
      }

      id = R.id.clip_play_progress_bar;
      ImageView clipPlayProgressBar = (ImageView) rootView.findViewById(id);
      if (clipPlayProgressBar == null) {
        break missingId;
      }

      id = R.id.clip_play_progress_ll;
      LinearLayout clipPlayProgressLl = (LinearLayout) rootView.findViewById(id);
      if (clipPlayProgressLl == null) {
        break missingId;
      }

      id = R.id.frame_left;
      RelativeLayout frameLeft = (RelativeLayout) rootView.findViewById(id);
      if (frameLeft == null) {
        break missingId;
      }

      id = R.id.frame_left_iv;
      ImageView frameLeftIv = (ImageView) rootView.findViewById(id);
      if (frameLeftIv == null) {
        break missingId;
      }

      id = R.id.frame_right;
      RelativeLayout frameRight = (RelativeLayout) rootView.findViewById(id);
      if (frameRight == null) {
        break missingId;
      }

      id = R.id.frame_right_iv;
      ImageView frameRightIv = (ImageView) rootView.findViewById(id);
      if (frameRightIv == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = (ProgressBar) rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.play_spped_seakbar;
      SeekBar playSppedSeakbar = (SeekBar) rootView.findViewById(id);
      if (playSppedSeakbar == null) {
        break missingId;
      }

      id = R.id.player_view_exo;
      // Cast to the ExoPlayer UI PlayerView; a view of another class under player_view_exo throws
      // ClassCastException instead of reaching the missing-id path.
      PlayerView playerViewExo = (PlayerView) rootView.findViewById(id);
      if (playerViewExo == null) {
        break missingId;
      }

      id = R.id.player_view_exo_thumbnail;
      ThumbExoPlayerView playerViewExoThumbnail = (ThumbExoPlayerView) rootView.findViewById(id);
      if (playerViewExoThumbnail == null) {
        break missingId;
      }

      id = R.id.player_view_mp;
      // Bound as a SurfaceView, so any SurfaceView subclass under player_view_mp passes the cast.
      SurfaceView playerViewMp = (SurfaceView) rootView.findViewById(id);
      if (playerViewMp == null) {
        break missingId;
      }

      id = R.id.player_view_vlc;
      VLCVideoLayout playerViewVlc = (VLCVideoLayout) rootView.findViewById(id);
      if (playerViewVlc == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = (RecyclerView) rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.rl_speed_control;
      RelativeLayout rlSpeedControl = (RelativeLayout) rootView.findViewById(id);
      if (rlSpeedControl == null) {
        break missingId;
      }

      id = R.id.titleInclude;
      // The include's root is first found as an untyped View, so a missing include is reported
      // with titleInclude's id exactly like any other view.
      View titleInclude = rootView.findViewById(id);
      if (titleInclude == null) {
        break missingId;
      }
      // Runs as soon as the include is found and before the remaining lookups, so its work is done
      // even when a later id such as toast_msg_tv is missing and bind then throws. Any exception
      // it throws leaves this bind unchanged.
      TitleLayoutBinding binding_titleInclude = TitleLayoutBinding.bind(titleInclude);

      id = R.id.toast_msg_tv;
      TextView toastMsgTv = (TextView) rootView.findViewById(id);
      if (toastMsgTv == null) {
        break missingId;
      }

      id = R.id.tv_clip;
      TextView tvClip = (TextView) rootView.findViewById(id);
      if (tvClip == null) {
        break missingId;
      }

      id = R.id.tvClipVideoPath;
      TextView tvClipVideoPath = (TextView) rootView.findViewById(id);
      if (tvClipVideoPath == null) {
        break missingId;
      }

      id = R.id.tv_faster;
      TextView tvFaster = (TextView) rootView.findViewById(id);
      if (tvFaster == null) {
        break missingId;
      }

      id = R.id.tv_framepreviewmode;
      TextView tvFramepreviewmode = (TextView) rootView.findViewById(id);
      if (tvFramepreviewmode == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = (TextView) rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_to_gif;
      TextView tvToGif = (TextView) rootView.findViewById(id);
      if (tvToGif == null) {
        break missingId;
      }

      id = R.id.tv_to_mp4;
      TextView tvToMp4 = (TextView) rootView.findViewById(id);
      if (tvToMp4 == null) {
        break missingId;
      }

      id = R.id.view_shadow;
      // No cast is needed here, so the only way this check fails is a missing view_shadow id.
      View viewShadow = rootView.findViewById(id);
      if (viewShadow == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must also be a ConstraintLayout, or
      // this cast throws.
      return new ActivityVideoClipBinding((ConstraintLayout) rootView, btnLayout, clipContainer,
          clipPlayProgressBar, clipPlayProgressLl, frameLeft, frameLeftIv, frameRight, frameRightIv,
          pbProgress, playSppedSeakbar, playerViewExo, playerViewExoThumbnail, playerViewMp,
          playerViewVlc, recyclerview, rlSpeedControl, binding_titleInclude, toastMsgTv, tvClip,
          tvClipVideoPath, tvFaster, tvFramepreviewmode, tvShare, tvToGif, tvToMp4, viewShadow);
    }
    // Example: if both tv_share and view_shadow are absent, the block was left at tv_share. The
    // message therefore names com.lorvivan.hicam:id/tv_share, not the later id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
