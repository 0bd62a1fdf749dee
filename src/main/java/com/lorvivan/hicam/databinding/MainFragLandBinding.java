/*
 * Exposes the eight child views of the main_frag_land layout as final fields under a
 * RelativeLayout root. The inflate overloads inflate the layout, attach it to a parent only on
 * request, and hand the root to bind. bind resolves the children by ID in declaration order. If
 * any lookup returns null it leaves the labeled block and throws NullPointerException naming that
 * ID. A binding object only exists once every lookup has succeeded.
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
 * The field set and types match MainFragPortBinding exactly, but the two classes share no type
 * beyond ViewBinding.
 */
public final class MainFragLandBinding implements ViewBinding {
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

  private MainFragLandBinding(@NonNull RelativeLayout rootView,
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
  public static MainFragLandBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root rather than the parent.
    // Attachment is done by hand below, which requires a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.main_frag_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragLandBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before every lookup lets a break from any step report exactly which ID was
    // missing.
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

      // Layout IDs written with underscores, such as sensor_id, are held in camelCase fields such
      // as sensorId.
      id = R.id.sensor_id;
      TextView sensorId = (TextView) rootView.findViewById(id);
      if (sensorId == null) {
        break missingId;
      }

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

      // The root is cast here, so a top element other than RelativeLayout throws
      // ClassCastException only after all child lookups have passed.
      return new MainFragLandBinding((RelativeLayout) rootView, ivBatteryCapacity, ivWifiSignal,
          layoutInfoBar, pbStorgeUsageVolume, sensorId, sensorNum, tvStorageAvailable,
          videoViewLayoutFrag);
    }
    // Reached only through a break. For example, a layout lacking tvStorageAvailable produces a
    // message ending in its package:id/tvStorageAvailable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
