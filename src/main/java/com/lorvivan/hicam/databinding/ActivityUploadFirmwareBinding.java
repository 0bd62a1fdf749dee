/*
 * Gives typed access to the nine views of the activity_upload_firmware layout, rooted at a
 * LinearLayout and including the project's CountdownButton and ProgressButton. inflate creates the
 * tree and always hands its root to bind. bind searches the nine ids in the order of the fields
 * and fails on the first one it cannot find. A returned instance therefore has all nine references
 * set. Because the fields are public and final, a holder reads the views directly and never has to
 * query the tree again.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;
import com.lorvivan.hicam.customview.CountdownButton;
import com.lorvivan.hicam.customview.ProgressButton;

public final class ActivityUploadFirmwareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CountdownButton btnCheckNewVersion;

  @NonNull
  public final ProgressButton buttonProgressGreen;

  @NonNull
  public final TextView currentVersionValue;

  @NonNull
  public final ListView listViewPackage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout serverDescLayout;

  @NonNull
  public final TextView serverDescValue;

  @NonNull
  public final LinearLayout serverVersionLayout;

  @NonNull
  public final TextView serverVersionValue;

  /**
   * Private, so bind is the only path that creates an instance; it stores each argument in the
   * matching field and performs no checks of its own.
   */
  private ActivityUploadFirmwareBinding(@NonNull LinearLayout rootView,
      @NonNull CountdownButton btnCheckNewVersion, @NonNull ProgressButton buttonProgressGreen,
      @NonNull TextView currentVersionValue, @NonNull ListView listViewPackage,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout serverDescLayout,
      @NonNull TextView serverDescValue, @NonNull LinearLayout serverVersionLayout,
      @NonNull TextView serverVersionValue) {
    this.rootView = rootView;
    this.btnCheckNewVersion = btnCheckNewVersion;
    this.buttonProgressGreen = buttonProgressGreen;
    this.currentVersionValue = currentVersionValue;
    this.listViewPackage = listViewPackage;
    this.progressBar = progressBar;
    this.serverDescLayout = serverDescLayout;
    this.serverDescValue = serverDescValue;
    this.serverVersionLayout = serverVersionLayout;
    this.serverVersionValue = serverVersionValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received, which is what a caller passes to setContentView
    // or adds to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityUploadFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes are not turned into LayoutParams, and the
    // caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false and addView is done separately, so inflate returns the layout root that
    // bind expects rather than the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_upload_firmware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadFirmwareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btnCheckNewVersion;
      // findViewById checks the root and its descendants; if two views share an id, only the first
      // one it reaches is bound. A view of the wrong class makes the cast throw
      // ClassCastException.
      CountdownButton btnCheckNewVersion = (CountdownButton) rootView.findViewById(id);
      if (btnCheckNewVersion == null) {
        break missingId;
      }

      // Field names follow the ids with underscores dropped and the next letter capitalised, so
      // button_progress_green becomes buttonProgressGreen and progress_bar becomes progressBar.
      id = R.id.button_progress_green;
      ProgressButton buttonProgressGreen = (ProgressButton) rootView.findViewById(id);
      if (buttonProgressGreen == null) {
        break missingId;
      }

      id = R.id.currentVersionValue;
      TextView currentVersionValue = (TextView) rootView.findViewById(id);
      if (currentVersionValue == null) {
        break missingId;
      }

      id = R.id.listViewPackage;
      ListView listViewPackage = (ListView) rootView.findViewById(id);
      if (listViewPackage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.serverDescLayout;
      LinearLayout serverDescLayout = (LinearLayout) rootView.findViewById(id);
      if (serverDescLayout == null) {
        break missingId;
      }

      id = R.id.serverDescValue;
      TextView serverDescValue = (TextView) rootView.findViewById(id);
      if (serverDescValue == null) {
        break missingId;
      }

      id = R.id.serverVersionLayout;
      LinearLayout serverVersionLayout = (LinearLayout) rootView.findViewById(id);
      if (serverVersionLayout == null) {
        break missingId;
      }

      id = R.id.serverVersionValue;
      TextView serverVersionValue = (TextView) rootView.findViewById(id);
      if (serverVersionValue == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root must also be a LinearLayout, or
      // this cast throws.
      return new ActivityUploadFirmwareBinding((LinearLayout) rootView, btnCheckNewVersion,
          buttonProgressGreen, currentVersionValue, listViewPackage, progressBar, serverDescLayout,
          serverDescValue, serverVersionLayout, serverVersionValue);
    }
    // If serverDescLayout and serverVersionValue are both absent, id still holds
    // serverDescLayout's value, because the block was left at that earlier check. The message
    // therefore names only com.lorvivan.hicam:id/serverDescLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
