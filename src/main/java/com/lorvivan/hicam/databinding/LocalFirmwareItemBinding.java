/*
 * Binds the local_firmware_item layout, a LinearLayout containing a Button and a TextView,
 * exposing the upgrade button and the firmware name text as fields. inflate creates the tree and
 * hands it to bind. bind resolves the button and then the name text, throwing a
 * NullPointerException that names the first missing view.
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

public final class LocalFirmwareItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpgradeFirmware;

  @NonNull
  public final TextView textFirmwareName;

  private LocalFirmwareItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnUpgradeFirmware, @NonNull TextView textFirmwareName) {
    this.rootView = rootView;
    this.btnUpgradeFirmware = btnUpgradeFirmware;
    this.textFirmwareName = textFirmwareName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalFirmwareItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalFirmwareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is this layout's root; attaching is left
    // to the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.local_firmware_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalFirmwareItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.btnUpgradeFirmware;
      Button btnUpgradeFirmware = rootView.findViewById(id);
      if (btnUpgradeFirmware == null) {
        break missingId;
      }

      id = R.id.textFirmwareName;
      TextView textFirmwareName = rootView.findViewById(id);
      if (textFirmwareName == null) {
        break missingId;
      }

      // The constructor takes the button before the text, matching the field order; the root cast
      // requires a LinearLayout root.
      return new LocalFirmwareItemBinding((LinearLayout) rootView, btnUpgradeFirmware,
          textFirmwareName);
    }
    // id names the view whose lookup returned null, since each failed check leaves it set before
    // breaking out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
