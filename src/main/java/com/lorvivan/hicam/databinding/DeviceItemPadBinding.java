/*
 * Binds the device_item_pad layout. It holds the same kinds of views as DeviceItemBinding, plus
 * deviceItemLayout and layout1, and openWifiTips is typed as MarqueeTextView. Callers go through
 * inflate, which inflates R.layout.device_item_pad and calls bind, or call bind directly on an
 * inflated root. bind checks each required id in turn and throws on the first one missing, so a
 * constructed binding never holds a null view.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;
import com.lorvivan.hicam.customview.MarqueeTextView;
import com.youth.banner.Banner;

public final class DeviceItemPadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView connectState;

  /**
   * Same object as rootView: bind passes the cast root in for both, so getRoot and this field are
   * interchangeable.
   */
  @NonNull
  public final RelativeLayout deviceItemLayout;

  @NonNull
  public final ImageView deviceMore;

  @NonNull
  public final ImageView ivCameraIcon;

  @NonNull
  public final ImageView ivConnectState;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final MarqueeTextView openWifiTips;

  @NonNull
  public final TextView tvWifiName;

  private DeviceItemPadBinding(@NonNull RelativeLayout rootView, @NonNull Banner banner,
      @NonNull TextView connectState, @NonNull RelativeLayout deviceItemLayout,
      @NonNull ImageView deviceMore, @NonNull ImageView ivCameraIcon,
      @NonNull ImageView ivConnectState, @NonNull LinearLayout layout1,
      @NonNull MarqueeTextView openWifiTips, @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.banner = banner;
    this.connectState = connectState;
    this.deviceItemLayout = deviceItemLayout;
    this.deviceMore = deviceMore;
    this.ivCameraIcon = ivCameraIcon;
    this.ivConnectState = ivConnectState;
    this.layout1 = layout1;
    this.openWifiTips = openWifiTips;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceItemPadBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attachment. The caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceItemPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is then called on it.
    // Attachment happens before bind, which does not depend on it.
    View root = inflater.inflate(R.layout.device_item_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceItemPadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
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

      // The root itself serves as deviceItemLayout, so this cast runs before the later lookups. A
      // root that is not a RelativeLayout throws ClassCastException here rather than reaching the
      // device_more check.
      RelativeLayout deviceItemLayout = (RelativeLayout) rootView;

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

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.openWifiTips;
      // findViewById casts the match to MarqueeTextView. A view with this id but another type
      // throws ClassCastException instead of giving null. If an id appears twice, only the first
      // view the search reaches is kept.
      MarqueeTextView openWifiTips = rootView.findViewById(id);
      if (openWifiTips == null) {
        break missingId;
      }

      id = R.id.tvWifiName;
      TextView tvWifiName = rootView.findViewById(id);
      if (tvWifiName == null) {
        break missingId;
      }

      return new DeviceItemPadBinding((RelativeLayout) rootView, banner, connectState,
          deviceItemLayout, deviceMore, ivCameraIcon, ivConnectState, layout1, openWifiTips,
          tvWifiName);
    }
    // id still holds the lookup that failed. For example, a layout lacking layout1 but having the
    // earlier views yields the name for R.id.layout1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
