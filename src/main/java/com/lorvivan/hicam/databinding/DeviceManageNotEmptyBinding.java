/*
 * Binds the device_manage_not_empty layout, exposing its connect button and gvDeviceList GridView.
 * The LinearLayout root doubles as layoutDevNotEmpty. inflate inflates
 * R.layout.device_manage_not_empty and passes the root to bind. bind throws a NullPointerException
 * naming the first required id it cannot find.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class DeviceManageNotEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final GridView gvDeviceList;

  /**
   * Same object as rootView, not a separate child view.
   */
  @NonNull
  public final LinearLayout layoutDevNotEmpty;

  private DeviceManageNotEmptyBinding(@NonNull LinearLayout rootView, @NonNull Button btnConnect,
      @NonNull GridView gvDeviceList, @NonNull LinearLayout layoutDevNotEmpty) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.gvDeviceList = gvDeviceList;
    this.layoutDevNotEmpty = layoutDevNotEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceManageNotEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceManageNotEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.device_manage_not_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceManageNotEmptyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnConnect;
      Button btnConnect = rootView.findViewById(id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.gvDeviceList;
      GridView gvDeviceList = rootView.findViewById(id);
      if (gvDeviceList == null) {
        break missingId;
      }

      // The cast comes after both lookups, so missing views are reported first. A non-LinearLayout
      // root then throws ClassCastException.
      LinearLayout layoutDevNotEmpty = (LinearLayout) rootView;

      return new DeviceManageNotEmptyBinding((LinearLayout) rootView, btnConnect, gvDeviceList,
          layoutDevNotEmpty);
    }
    // For example, a root holding btnConnect but no gvDeviceList leaves id at R.id.gvDeviceList,
    // and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
