/*
 * Binds the auto_test_layout tree to typed fields: a ScrollView root holding two Switches, an
 * EditText, two Buttons and two TextViews. inflate creates the tree and delegates to bind. bind
 * resolves each child by ID in a fixed order, then either constructs the binding or throws naming
 * the first ID it could not find. The autoTestLayout field is the root itself, so it and getRoot
 * return the same ScrollView.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class AutoTestLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Same object as rootView, because bind assigns the cast root instead of looking this view up.
   */
  @NonNull
  public final ScrollView autoTestLayout;

  @NonNull
  public final Button btnSetRssi;

  @NonNull
  public final EditText edTextRssi;

  @NonNull
  public final Switch switchAutoExit;

  @NonNull
  public final Switch switchRssi;

  @NonNull
  public final TextView tvRssiAutoConnect;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final Button tvdropout;

  private AutoTestLayoutBinding(@NonNull ScrollView rootView, @NonNull ScrollView autoTestLayout,
      @NonNull Button btnSetRssi, @NonNull EditText edTextRssi, @NonNull Switch switchAutoExit,
      @NonNull Switch switchRssi, @NonNull TextView tvRssiAutoConnect, @NonNull TextView tvTips,
      @NonNull Button tvdropout) {
    this.rootView = rootView;
    this.autoTestLayout = autoTestLayout;
    this.btnSetRssi = btnSetRssi;
    this.edTextRssi = edTextRssi;
    this.switchAutoExit = switchAutoExit;
    this.switchRssi = switchRssi;
    this.tvRssiAutoConnect = tvRssiAutoConnect;
    this.tvTips = tvTips;
    this.tvdropout = tvdropout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoTestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoTestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params. Attachment happens
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.auto_test_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoTestLayoutBinding bind(@NonNull View rootView) {
    // The root is cast before the labeled block, so a root of another type throws
    // ClassCastException before any child lookup runs.
    ScrollView autoTestLayout = (ScrollView) rootView;
    int id;
    // A null lookup breaks out here with id still set to the failing resource, and the code after
    // the block turns that ID into the exception message.
    missingId: {
      id = R.id.btnSetRssi;
      Button btnSetRssi = rootView.findViewById(id);
      if (btnSetRssi == null) {
        break missingId;
      }

      id = R.id.edTextRssi;
      EditText edTextRssi = rootView.findViewById(id);
      if (edTextRssi == null) {
        break missingId;
      }

      id = R.id.switchAutoExit;
      Switch switchAutoExit = rootView.findViewById(id);
      if (switchAutoExit == null) {
        break missingId;
      }

      id = R.id.switchRssi;
      Switch switchRssi = rootView.findViewById(id);
      if (switchRssi == null) {
        break missingId;
      }

      id = R.id.tvRssiAutoConnect;
      TextView tvRssiAutoConnect = rootView.findViewById(id);
      if (tvRssiAutoConnect == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvdropout;
      // The result is cast to Button, so a view with this ID of another class fails with
      // ClassCastException instead of the missing-view exception.
      Button tvdropout = rootView.findViewById(id);
      if (tvdropout == null) {
        break missingId;
      }

      return new AutoTestLayoutBinding((ScrollView) rootView, autoTestLayout, btnSetRssi,
          edTextRssi, switchAutoExit, switchRssi, tvRssiAutoConnect, tvTips, tvdropout);
    }
    // Reached only through a break. getResourceName gives the full package:type/name of the
    // missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
