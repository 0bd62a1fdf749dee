/*
 * Binds the device_manage layout, a LinearLayout root holding addDevSmall, the ibsetting and
 * localphone containers and a Cicle named redDot. inflate inflates R.layout.device_manage and
 * passes the root to bind. bind fills the four fields or throws, naming the first id not found
 * under the root.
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

public final class DeviceManageBinding implements ViewBinding {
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
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private DeviceManageBinding(@NonNull LinearLayout rootView, @NonNull ImageView addDevSmall,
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
  public static DeviceManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.device_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceManageBinding bind(@NonNull View rootView) {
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
      // If redDot is the only view missing, the three earlier lookups pass and id is R.id.redDot
      // when the block is left.
      Cicle redDot = rootView.findViewById(id);
      if (redDot == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DeviceManageBinding((LinearLayout) rootView, addDevSmall, ibsetting, localphone,
          redDot);
    }
    // getResourceName converts the id recorded at the break into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
