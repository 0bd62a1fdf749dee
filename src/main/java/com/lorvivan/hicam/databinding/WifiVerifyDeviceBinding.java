/*
 * Gives typed access to the views of the wifi_verify_device layout: two buttons and a title text
 * view under a LinearLayout root. inflate creates the tree and passes it to bind. bind finds the
 * three views by id in order and returns a binding only when all are present. Otherwise it throws
 * a NullPointerException whose message carries the resource name of the first missing id.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class WifiVerifyDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ibUndo;

  @NonNull
  public final Button ibverify;

  @NonNull
  public final TextView tvDialogTitle;

  private WifiVerifyDeviceBinding(@NonNull LinearLayout rootView, @NonNull Button ibUndo,
      @NonNull Button ibverify, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.ibUndo = ibUndo;
    this.ibverify = ibverify;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiVerifyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the view is added to parent as its last child after inflation.
   * The binding wraps the same root either way.
   */
  @NonNull
  public static WifiVerifyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wifi_verify_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiVerifyDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.ibUndo;
      Button ibUndo = rootView.findViewById(id);
      if (ibUndo == null) {
        break missingId;
      }

      id = R.id.ibverify;
      Button ibverify = rootView.findViewById(id);
      if (ibverify == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      return new WifiVerifyDeviceBinding((LinearLayout) rootView, ibUndo, ibverify, tvDialogTitle);
    }
    // This point is reached only through a break, so id always holds the id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
