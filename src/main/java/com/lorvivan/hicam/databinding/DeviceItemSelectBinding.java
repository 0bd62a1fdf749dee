/*
 * Binds the device_item_select layout, exposing its connect button, password field, clear and
 * password icons, rssi text and Wi-Fi name. The root doubles as deviceItemLayout. inflate inflates
 * R.layout.device_item_select and delegates to bind, which requires every listed id to be present
 * and throws a NullPointerException naming the first absent one.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class DeviceItemSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConnect;

  /**
   * Refers to the same RelativeLayout as rootView. No separate child with this id is looked up.
   */
  @NonNull
  public final RelativeLayout deviceItemLayout;

  @NonNull
  public final EditText etPasswd;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivPasswd;

  @NonNull
  public final TextView rssi;

  @NonNull
  public final TextView tvWifiName;

  private DeviceItemSelectBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConnect,
      @NonNull RelativeLayout deviceItemLayout, @NonNull EditText etPasswd,
      @NonNull ImageView ivClear, @NonNull ImageView ivPasswd, @NonNull TextView rssi,
      @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.deviceItemLayout = deviceItemLayout;
    this.etPasswd = etPasswd;
    this.ivClear = ivClear;
    this.ivPasswd = ivPasswd;
    this.rssi = rssi;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceItemSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceItemSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent. Passing parent with attachToRoot false lets
    // the inflater build the root's layout parameters from it without attaching.
    View root = inflater.inflate(R.layout.device_item_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceItemSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnConnect;
      Button btnConnect = rootView.findViewById(id);
      if (btnConnect == null) {
        break missingId;
      }

      // Cast between the btnConnect and etPasswd lookups. A non-RelativeLayout root fails here
      // with ClassCastException once btnConnect has been found.
      RelativeLayout deviceItemLayout = (RelativeLayout) rootView;

      id = R.id.etPasswd;
      EditText etPasswd = rootView.findViewById(id);
      if (etPasswd == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ivPasswd;
      ImageView ivPasswd = rootView.findViewById(id);
      if (ivPasswd == null) {
        break missingId;
      }

      id = R.id.rssi;
      TextView rssi = rootView.findViewById(id);
      if (rssi == null) {
        break missingId;
      }

      id = R.id.tvWifiName;
      TextView tvWifiName = rootView.findViewById(id);
      if (tvWifiName == null) {
        // A break here means every earlier lookup succeeded, so id is R.id.tvWifiName and the
        // message names that entry.
        break missingId;
      }

      return new DeviceItemSelectBinding((RelativeLayout) rootView, btnConnect, deviceItemLayout,
          etPasswd, ivClear, ivPasswd, rssi, tvWifiName);
    }
    // getResourceName yields the package:type/entry form of the id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
