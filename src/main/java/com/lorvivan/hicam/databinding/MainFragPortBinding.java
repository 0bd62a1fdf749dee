/*
 * Binds the main_frag_port layout, which has the same eight required children and the same
 * RelativeLayout root as the land variant, to final fields. inflate builds the view tree and
 * passes its root to bind. bind looks up each child in a fixed order and either constructs the
 * binding or throws NullPointerException for the first ID it cannot find. Callers can use the same
 * field names for either variant, although the two classes are unrelated types.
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

/**
 * All public fields are non-null once constructed, since bind throws before calling the private
 * constructor if any lookup fails.
 */
public final class MainFragPortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBatteryCapacity;

  @NonNull
  public final ImageView ivWifiSignal;

  @NonNull
  public final LinearLayout layoutInfoBar;

  @NonNull
  public final ProgressBar pbStorgeUsageVolume;

  @NonNull
  public final TextView sensorId;

  @NonNull
  public final TextView sensorNum;

  @NonNull
  public final TextView tvStorageAvailable;

  @NonNull
  public final FrameLayout videoViewLayoutFrag;

  private MainFragPortBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBatteryCapacity, @NonNull ImageView ivWifiSignal,
      @NonNull LinearLayout layoutInfoBar, @NonNull ProgressBar pbStorgeUsageVolume,
      @NonNull TextView sensorId, @NonNull TextView sensorNum, @NonNull TextView tvStorageAvailable,
      @NonNull FrameLayout videoViewLayoutFrag) {
    this.rootView = rootView;
    this.ivBatteryCapacity = ivBatteryCapacity;
    this.ivWifiSignal = ivWifiSignal;
    this.layoutInfoBar = layoutInfoBar;
    this.pbStorgeUsageVolume = pbStorgeUsageVolume;
    this.sensorId = sensorId;
    this.sensorNum = sensorNum;
    this.tvStorageAvailable = tvStorageAvailable;
    this.videoViewLayoutFrag = videoViewLayoutFrag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragPortBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, leaving the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view equal to the layout root, so the cast in
    // bind applies to that root. If attachToParent is true, the parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.main_frag_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragPortBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one shared exit, with id still holding the
    // failing ID.
    missingId: {
      id = R.id.ivBatteryCapacity;
      ImageView ivBatteryCapacity = (ImageView) rootView.findViewById(id);
      if (ivBatteryCapacity == null) {
        break missingId;
      }

      id = R.id.ivWifiSignal;
      ImageView ivWifiSignal = (ImageView) rootView.findViewById(id);
      if (ivWifiSignal == null) {
        break missingId;
      }

      id = R.id.layoutInfoBar;
      LinearLayout layoutInfoBar = (LinearLayout) rootView.findViewById(id);
      if (layoutInfoBar == null) {
        break missingId;
      }

      id = R.id.pbStorgeUsageVolume;
      ProgressBar pbStorgeUsageVolume = (ProgressBar) rootView.findViewById(id);
      if (pbStorgeUsageVolume == null) {
        break missingId;
      }

      id = R.id.sensor_id;
      TextView sensorId = (TextView) rootView.findViewById(id);
      if (sensorId == null) {
        break missingId;
      }

      // The XML ID sensor_num backs the sensorNum field.
      id = R.id.sensor_num;
      TextView sensorNum = (TextView) rootView.findViewById(id);
      if (sensorNum == null) {
        break missingId;
      }

      id = R.id.tvStorageAvailable;
      TextView tvStorageAvailable = (TextView) rootView.findViewById(id);
      if (tvStorageAvailable == null) {
        break missingId;
      }

      id = R.id.video_view_layout_frag;
      FrameLayout videoViewLayoutFrag = (FrameLayout) rootView.findViewById(id);
      if (videoViewLayoutFrag == null) {
        break missingId;
      }

      // Casting the root requires a RelativeLayout at the top of the layout; otherwise
      // ClassCastException is thrown instead of a binding.
      return new MainFragPortBinding((RelativeLayout) rootView, ivBatteryCapacity, ivWifiSignal,
          layoutInfoBar, pbStorgeUsageVolume, sensorId, sensorNum, tvStorageAvailable,
          videoViewLayoutFrag);
    }
    // Only the first missing view in lookup order is named. If both sensor_id and sensor_num were
    // absent, the message would name sensor_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
