/*
 * Binds the device_manage_empty layout, whose LinearLayout root also serves as layoutDevEmpty and
 * contains the addDevBig image. inflate inflates R.layout.device_manage_empty and calls bind. bind
 * performs a single lookup.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class DeviceManageEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addDevBig;

  /**
   * Same object as rootView. bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout layoutDevEmpty;

  private DeviceManageEmptyBinding(@NonNull LinearLayout rootView, @NonNull ImageView addDevBig,
      @NonNull LinearLayout layoutDevEmpty) {
    this.rootView = rootView;
    this.addDevBig = addDevBig;
    this.layoutDevEmpty = layoutDevEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceManageEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceManageEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.device_manage_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceManageEmptyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.addDevBig;
      ImageView addDevBig = rootView.findViewById(id);
      if (addDevBig == null) {
        break missingId;
      }

      // Only addDevBig is looked up. The root doubles as layoutDevEmpty, and a non-LinearLayout
      // root throws ClassCastException here.
      LinearLayout layoutDevEmpty = (LinearLayout) rootView;

      return new DeviceManageEmptyBinding((LinearLayout) rootView, addDevBig, layoutDevEmpty);
    }
    // Reached only when addDevBig is absent, so the message always names R.id.addDevBig.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
