/*
 * Binds the image_lookover layout, rooted in a RelativeLayout, to typed fields for a progress bar,
 * a progress text, a play icon, a SwitchImageView and a top view. Both inflate overloads inflate
 * the layout and then hand it to bind, which also accepts a view tree inflated elsewhere. bind
 * looks up every child and builds the instance only when all five are found; otherwise it throws.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnelor.cameralib.ui.SwitchImageView;
import com.lorvivan.hicam.R;

public final class ImageLookoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar ibPBarProgress;

  @NonNull
  public final TextView ibprogress;

  @NonNull
  public final ImageView playVideo;

  @NonNull
  public final SwitchImageView switchImageView;

  @NonNull
  public final View topView;

  private ImageLookoverBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar ibPBarProgress,
      @NonNull TextView ibprogress, @NonNull ImageView playVideo,
      @NonNull SwitchImageView switchImageView, @NonNull View topView) {
    this.rootView = rootView;
    this.ibPBarProgress = ibPBarProgress;
    this.ibprogress = ibprogress;
    this.playVideo = playVideo;
    this.switchImageView = switchImageView;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageLookoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageLookoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root rather than the parent, which bind
    // needs. A non-null parent still supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.image_lookover, parent, false);
    // With attachToParent true the parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageLookoverBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.ibPBarProgress;
      ProgressBar ibPBarProgress = rootView.findViewById(id);
      if (ibPBarProgress == null) {
        break missingId;
      }

      id = R.id.ibprogress;
      TextView ibprogress = rootView.findViewById(id);
      if (ibprogress == null) {
        break missingId;
      }

      id = R.id.playVideo;
      ImageView playVideo = rootView.findViewById(id);
      if (playVideo == null) {
        break missingId;
      }

      id = R.id.switch_image_view;
      SwitchImageView switchImageView = rootView.findViewById(id);
      if (switchImageView == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ImageLookoverBinding((RelativeLayout) rootView, ibPBarProgress, ibprogress,
          playVideo, switchImageView, topView);
    }
    // id still holds the first lookup that failed, so the message names that view in
    // package:type/entry form. If only the last lookup finds nothing, the name ends in id/topView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
