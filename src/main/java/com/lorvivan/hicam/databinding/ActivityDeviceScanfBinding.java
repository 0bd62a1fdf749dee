/*
 * Binds the device scan layout, a LinearLayout root holding a GridView and a SwipeRefreshLayout,
 * so callers can reach both without casts. inflate builds R.layout.activity_device_scanf and
 * passes it to bind, which throws NullPointerException if either view is absent.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class ActivityDeviceScanfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gvDeviceList;

  @NonNull
  public final SwipeRefreshLayout srfLayout;

  private ActivityDeviceScanfBinding(@NonNull LinearLayout rootView,
      @NonNull GridView gvDeviceList, @NonNull SwipeRefreshLayout srfLayout) {
    this.rootView = rootView;
    this.gvDeviceList = gvDeviceList;
    this.srfLayout = srfLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceScanfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceScanfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root for bind. The parent, if
    // given, only supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_scanf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceScanfBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // gvDeviceList is checked before srf_layout, so if both are missing, the exception names
      // gvDeviceList.
      id = R.id.gvDeviceList;
      GridView gvDeviceList = rootView.findViewById(id);
      if (gvDeviceList == null) {
        break missingId;
      }

      id = R.id.srf_layout;
      SwipeRefreshLayout srfLayout = rootView.findViewById(id);
      if (srfLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityDeviceScanfBinding((LinearLayout) rootView, gvDeviceList, srfLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
