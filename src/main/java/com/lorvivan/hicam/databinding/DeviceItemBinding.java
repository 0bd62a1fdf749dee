/*
 * Binds the device_item layout, giving typed access to its banner, connection-state text and icon,
 * Wi-Fi name, tip text, camera icon and more icon. Both inflate overloads end in the
 * three-argument inflate, which inflates R.layout.device_item and passes the root to bind. bind
 * either finds every child and builds the binding or throws, so no field of an instance is null.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;
import com.youth.banner.Banner;

public final class DeviceItemBinding implements ViewBinding {
  /**
   * Root of the layout. It stays private and is exposed through getRoot, which narrows
   * ViewBinding's View return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView connectState;

  @NonNull
  public final ImageView deviceMore;

  @NonNull
  public final ImageView ivCameraIcon;

  @NonNull
  public final ImageView ivConnectState;

  @NonNull
  public final TextView openWifiTips;

  @NonNull
  public final TextView tvWifiName;

  private DeviceItemBinding(@NonNull RelativeLayout rootView, @NonNull Banner banner,
      @NonNull TextView connectState, @NonNull ImageView deviceMore,
      @NonNull ImageView ivCameraIcon, @NonNull ImageView ivConnectState,
      @NonNull TextView openWifiTips, @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.banner = banner;
    this.connectState = connectState;
    this.deviceMore = deviceMore;
    this.ivCameraIcon = ivCameraIcon;
    this.ivConnectState = ivConnectState;
    this.openWifiTips = openWifiTips;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout parameters from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false still lets the inflater build the root's
    // layout parameters from parent. Attachment is then done by hand. attachToParent true requires
    // a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.banner;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        // The labeled break leaves the block with id still holding the failed lookup. For example,
        // if banner and connectState resolve but device_more does not, id is R.id.device_more and
        // the message names that entry.
        break missingId;
      }

      id = R.id.connectState;
      TextView connectState = rootView.findViewById(id);
      if (connectState == null) {
        break missingId;
      }

      id = R.id.device_more;
      ImageView deviceMore = rootView.findViewById(id);
      if (deviceMore == null) {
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

      id = R.id.openWifiTips;
      TextView openWifiTips = rootView.findViewById(id);
      if (openWifiTips == null) {
        break missingId;
      }

      id = R.id.tvWifiName;
      TextView tvWifiName = rootView.findViewById(id);
      if (tvWifiName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when every
      // child was found.
      return new DeviceItemBinding((RelativeLayout) rootView, banner, connectState, deviceMore,
          ivCameraIcon, ivConnectState, openWifiTips, tvWifiName);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
