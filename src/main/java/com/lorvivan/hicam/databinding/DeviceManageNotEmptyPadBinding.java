/*
 * Binds the device_manage_not_empty_pad layout, with the same fields as the non-pad variant:
 * btnConnect, gvDeviceList, and the root as layoutDevNotEmpty. inflate inflates
 * R.layout.device_manage_not_empty_pad and calls bind. bind verifies both children and otherwise
 * throws a NullPointerException naming the missing id.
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

public final class DeviceManageNotEmptyPadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final GridView gvDeviceList;

  /**
   * Refers to the root LinearLayout itself, so it and getRoot return the same view.
   */
  @NonNull
  public final LinearLayout layoutDevNotEmpty;

  private DeviceManageNotEmptyPadBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConnect, @NonNull GridView gvDeviceList,
      @NonNull LinearLayout layoutDevNotEmpty) {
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
  public static DeviceManageNotEmptyPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceManageNotEmptyPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent. With attachToRoot false the parent is used
    // only to build layout parameters.
    View root = inflater.inflate(R.layout.device_manage_not_empty_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceManageNotEmptyPadBinding bind(@NonNull View rootView) {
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

      // The root is cast only after both children resolve. A root of another type then fails with
      // ClassCastException.
      LinearLayout layoutDevNotEmpty = (LinearLayout) rootView;

      return new DeviceManageNotEmptyPadBinding((LinearLayout) rootView, btnConnect, gvDeviceList,
          layoutDevNotEmpty);
    }
    // id holds whichever lookup broke out, for example R.id.btnConnect when the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
