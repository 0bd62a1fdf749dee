/*
 * Gives typed, non-null references to the views of the activity_about_camera layout. inflate
 * builds the view tree and passes its root to bind. bind looks up each of the seventeen required
 * ids below that root in a fixed order and constructs the binding only when all are found. If any
 * lookup fails, bind throws a NullPointerException naming that view's resource instead of
 * returning a binding with a null field.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnelor.cameralib.ui.Cicle;
import com.lorvivan.hicam.R;

/**
 * A view binding class for the layout {@code activity_about_camera.xml}.
 */
public final class ActivityAboutCameraBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the given root to it; exposed only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutBuildDate;

  @NonNull
  public final RelativeLayout layoutCheckDevUpgrade;

  @NonNull
  public final LinearLayout layoutFirmwareVersion;

  @NonNull
  public final View lineBuildDate;

  @NonNull
  public final View lineCheckDevUpgrade;

  @NonNull
  public final View lineFirmwareVersion;

  @NonNull
  public final Cicle redDot;

  @NonNull
  public final TextView textBuildDate;

  @NonNull
  public final TextView textClientVersion;

  @NonNull
  public final TextView textDevModel;

  @NonNull
  public final TextView textDeviceChip;

  @NonNull
  public final TextView textDeviceOS;

  @NonNull
  public final TextView textDeviceSensor;

  @NonNull
  public final TextView textFirmwareVersion;

  @NonNull
  public final TextView textHardwareFeature;

  @NonNull
  public final TextView textSpeechActivate;

  @NonNull
  public final TextView textUpgradeFirmware;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ActivityAboutCameraBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout layoutBuildDate, @NonNull RelativeLayout layoutCheckDevUpgrade,
      @NonNull LinearLayout layoutFirmwareVersion, @NonNull View lineBuildDate,
      @NonNull View lineCheckDevUpgrade, @NonNull View lineFirmwareVersion, @NonNull Cicle redDot,
      @NonNull TextView textBuildDate, @NonNull TextView textClientVersion,
      @NonNull TextView textDevModel, @NonNull TextView textDeviceChip,
      @NonNull TextView textDeviceOS, @NonNull TextView textDeviceSensor,
      @NonNull TextView textFirmwareVersion, @NonNull TextView textHardwareFeature,
      @NonNull TextView textSpeechActivate, @NonNull TextView textUpgradeFirmware) {
    this.rootView = rootView;
    this.layoutBuildDate = layoutBuildDate;
    this.layoutCheckDevUpgrade = layoutCheckDevUpgrade;
    this.layoutFirmwareVersion = layoutFirmwareVersion;
    this.lineBuildDate = lineBuildDate;
    this.lineCheckDevUpgrade = lineCheckDevUpgrade;
    this.lineFirmwareVersion = lineFirmwareVersion;
    this.redDot = redDot;
    this.textBuildDate = textBuildDate;
    this.textClientVersion = textClientVersion;
    this.textDevModel = textDevModel;
    this.textDeviceChip = textDeviceChip;
    this.textDeviceOS = textDeviceOS;
    this.textDeviceSensor = textDeviceSensor;
    this.textFirmwareVersion = textFirmwareVersion;
    this.textHardwareFeature = textHardwareFeature;
    this.textSpeechActivate = textSpeechActivate;
    this.textUpgradeFirmware = textUpgradeFirmware;
  }

  /**
   * Returns the same ScrollView on every call; it is the view to hand to setContentView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attachment, so the root is returned on its own and its layout
    // parameters are not generated from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are built for it. Attachment is always
    // false here, so inflate returns the layout's own root, which bind needs; asking
    // LayoutInflater to attach would return the parent instead.
    View root = inflater.inflate(R.layout.activity_about_camera, parent, false);
    if (attachToParent) {
      // A parent is required whenever attachToParent is true; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutCameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, so one error path serves all seventeen lookups.
    missingId: {
      id = R.id.layoutBuildDate;
      // findViewById searches the root and all its descendants. Lookups run in this order, so when
      // several views are missing only the first is reported. If both layoutBuildDate and redDot
      // are absent, the message names layoutBuildDate.
      LinearLayout layoutBuildDate = rootView.findViewById(id);
      if (layoutBuildDate == null) {
        break missingId;
      }

      id = R.id.layoutCheckDevUpgrade;
      RelativeLayout layoutCheckDevUpgrade = rootView.findViewById(id);
      if (layoutCheckDevUpgrade == null) {
        break missingId;
      }

      id = R.id.layoutFirmwareVersion;
      LinearLayout layoutFirmwareVersion = rootView.findViewById(id);
      if (layoutFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.lineBuildDate;
      View lineBuildDate = rootView.findViewById(id);
      if (lineBuildDate == null) {
        break missingId;
      }

      id = R.id.lineCheckDevUpgrade;
      View lineCheckDevUpgrade = rootView.findViewById(id);
      if (lineCheckDevUpgrade == null) {
        break missingId;
      }

      id = R.id.lineFirmwareVersion;
      View lineFirmwareVersion = rootView.findViewById(id);
      if (lineFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.redDot;
      // The result of findViewById is cast to the variable's type on assignment. A view with this
      // id but of another class therefore fails with ClassCastException, not with the missing-view
      // message.
      Cicle redDot = rootView.findViewById(id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.textBuildDate;
      TextView textBuildDate = rootView.findViewById(id);
      if (textBuildDate == null) {
        break missingId;
      }

      id = R.id.textClientVersion;
      TextView textClientVersion = rootView.findViewById(id);
      if (textClientVersion == null) {
        break missingId;
      }

      id = R.id.textDevModel;
      TextView textDevModel = rootView.findViewById(id);
      if (textDevModel == null) {
        break missingId;
      }

      id = R.id.textDeviceChip;
      TextView textDeviceChip = rootView.findViewById(id);
      if (textDeviceChip == null) {
        break missingId;
      }

      id = R.id.textDeviceOS;
      TextView textDeviceOS = rootView.findViewById(id);
      if (textDeviceOS == null) {
        break missingId;
      }

      id = R.id.textDeviceSensor;
      TextView textDeviceSensor = rootView.findViewById(id);
      if (textDeviceSensor == null) {
        break missingId;
      }

      id = R.id.textFirmwareVersion;
      TextView textFirmwareVersion = rootView.findViewById(id);
      if (textFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.textHardwareFeature;
      TextView textHardwareFeature = rootView.findViewById(id);
      if (textHardwareFeature == null) {
        break missingId;
      }

      id = R.id.textSpeechActivate;
      TextView textSpeechActivate = rootView.findViewById(id);
      if (textSpeechActivate == null) {
        break missingId;
      }

      id = R.id.textUpgradeFirmware;
      TextView textUpgradeFirmware = rootView.findViewById(id);
      if (textUpgradeFirmware == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast fails with ClassCastException unless
      // the layout's root element is a ScrollView.
      return new ActivityAboutCameraBinding((ScrollView) rootView, layoutBuildDate,
          layoutCheckDevUpgrade, layoutFirmwareVersion, lineBuildDate, lineCheckDevUpgrade,
          lineFirmwareVersion, redDot, textBuildDate, textClientVersion, textDevModel,
          textDeviceChip, textDeviceOS, textDeviceSensor, textFirmwareVersion, textHardwareFeature,
          textSpeechActivate, textUpgradeFirmware);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
