/*
 * Binds the device_item_0821 row: a LinearLayout root with a Banner and a CircleIndicator from the
 * banner library, three ImageViews and two TextViews. inflate builds the tree and hands it to
 * bind. bind resolves six child IDs in a fixed order and constructs the binding only when all are
 * found. The first missing ID stops the lookups and is reported in a NullPointerException.
 * deviceItemLayout is the root itself, so it and getRoot return the same object.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

public final class DeviceItem0821Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView connectState;

  @NonNull
  public final LinearLayout deviceItemLayout;

  @NonNull
  public final ImageView deviceMore;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final ImageView ivCameraIcon;

  @NonNull
  public final ImageView ivConnectState;

  @NonNull
  public final TextView tvWifiName;

  private DeviceItem0821Binding(@NonNull LinearLayout rootView, @NonNull Banner banner,
      @NonNull TextView connectState, @NonNull LinearLayout deviceItemLayout,
      @NonNull ImageView deviceMore, @NonNull CircleIndicator indicator,
      @NonNull ImageView ivCameraIcon, @NonNull ImageView ivConnectState,
      @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.banner = banner;
    this.connectState = connectState;
    this.deviceItemLayout = deviceItemLayout;
    this.deviceMore = deviceMore;
    this.indicator = indicator;
    this.ivCameraIcon = ivCameraIcon;
    this.ivConnectState = ivConnectState;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceItem0821Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceItem0821Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by addView, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.device_item_0821, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceItem0821Binding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id holding the failing resource. For
    // example, if device_more is absent, banner and connectState have already been found, and the
    // exception names device_more.
    missingId: {
      id = R.id.banner;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.connectState;
      TextView connectState = rootView.findViewById(id);
      if (connectState == null) {
        break missingId;
      }

      // Cast rather than looked up, so it cannot be missing. By this point banner and connectState
      // are found, and a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout deviceItemLayout = (LinearLayout) rootView;

      id = R.id.device_more;
      ImageView deviceMore = rootView.findViewById(id);
      if (deviceMore == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ivCameraIcon;
      ImageView ivCameraIcon = rootView.findViewById(id);
      if (ivCameraIcon == null) {
        break missingId;
      }

      id = R.id.ivConnectState;
      ImageView ivConnectState = rootView.findViewById(id);
      if (ivConnectState == null) {
        break missingId;
      }

      id = R.id.tvWifiName;
      TextView tvWifiName = rootView.findViewById(id);
      if (tvWifiName == null) {
        break missingId;
      }

      return new DeviceItem0821Binding((LinearLayout) rootView, banner, connectState,
          deviceItemLayout, deviceMore, indicator, ivCameraIcon, ivConnectState, tvWifiName);
    }
    // getResourceName expands the numeric ID to its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
