/*
 * Binds the device_manage_pad layout, with the same four views as DeviceManageBinding:
 * addDevSmall, ibsetting, localphone and redDot under a LinearLayout root. inflate inflates
 * R.layout.device_manage_pad and passes the root to bind. bind checks the ids in declaration order
 * and throws at the first missing one, so an instance always has all four fields set.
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

import com.selnelor.cameralib.ui.Cicle;
import com.lorvivan.hicam.R;

public final class DeviceManagePadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addDevSmall;

  @NonNull
  public final LinearLayout ibsetting;

  @NonNull
  public final LinearLayout localphone;

  @NonNull
  public final Cicle redDot;

  /**
   * Private, so bind is the only path to an instance, reached after all null checks pass.
   */
  private DeviceManagePadBinding(@NonNull LinearLayout rootView, @NonNull ImageView addDevSmall,
      @NonNull LinearLayout ibsetting, @NonNull LinearLayout localphone, @NonNull Cicle redDot) {
    this.rootView = rootView;
    this.addDevSmall = addDevSmall;
    this.ibsetting = ibsetting;
    this.localphone = localphone;
    this.redDot = redDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceManagePadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceManagePadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.device_manage_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceManagePadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.addDevSmall;
      ImageView addDevSmall = rootView.findViewById(id);
      if (addDevSmall == null) {
        break missingId;
      }

      id = R.id.ibsetting;
      LinearLayout ibsetting = rootView.findViewById(id);
      if (ibsetting == null) {
        break missingId;
      }

      id = R.id.localphone;
      LinearLayout localphone = rootView.findViewById(id);
      if (localphone == null) {
        break missingId;
      }

      id = R.id.redDot;
      // findViewById casts the match to Cicle. A view with this id of another type throws
      // ClassCastException rather than giving null.
      Cicle redDot = rootView.findViewById(id);
      if (redDot == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after every child was
      // found.
      return new DeviceManagePadBinding((LinearLayout) rootView, addDevSmall, ibsetting, localphone,
          redDot);
    }
    // For example, a root without localphone leaves id at R.id.localphone, since the later redDot
    // lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
