/*
 * Binds the no_network_dialog layout to final fields: a LinearLayout root with an ImageView, two
 * buttons and a title text view. inflate inflates it and passes the root to bind. bind resolves
 * the four children in a fixed order and throws NullPointerException naming the first absent ID.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class NoNetworkDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button closeWifi;

  @NonNull
  public final Button switchWifi;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * Only bind calls this constructor, after confirming that each argument was found.
   */
  private NoNetworkDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull Button closeWifi, @NonNull Button switchWifi, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.closeWifi = closeWifi;
    this.switchWifi = switchWifi;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoNetworkDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoNetworkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflated root, not the parent, is passed to bind. Attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.no_network_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoNetworkDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = (ImageView) rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      // The XML IDs close_wifi and switch_wifi back the closeWifi and switchWifi fields.
      id = R.id.close_wifi;
      Button closeWifi = (Button) rootView.findViewById(id);
      if (closeWifi == null) {
        break missingId;
      }

      id = R.id.switch_wifi;
      Button switchWifi = (Button) rootView.findViewById(id);
      if (switchWifi == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = (TextView) rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here after all
      // four lookups have succeeded.
      return new NoNetworkDialogBinding((LinearLayout) rootView, btnClose, closeWifi, switchWifi,
          tvDialogTitle);
    }
    // Reached only through a break, with id naming the first of the four lookups that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
