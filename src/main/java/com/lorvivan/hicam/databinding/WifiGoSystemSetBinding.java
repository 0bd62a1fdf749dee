/*
 * Gives typed access to the views of the wifi_go_system_set layout: a button-row container, two
 * text views and two buttons, all found by id under a LinearLayout root. inflate creates the tree
 * and adds it to a parent only when asked. bind does the lookups in a fixed order and either
 * returns a binding with every field set or throws a NullPointerException naming the first id that
 * was not found.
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

public final class WifiGoSystemSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final TextView content;

  @NonNull
  public final Button leftBtn;

  @NonNull
  public final Button rightBtn;

  @NonNull
  public final TextView tvDialogTitle;

  private WifiGoSystemSetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnLayout,
      @NonNull TextView content, @NonNull Button leftBtn, @NonNull Button rightBtn,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnLayout = btnLayout;
    this.content = content;
    this.leftBtn = leftBtn;
    this.rightBtn = rightBtn;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiGoSystemSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiGoSystemSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false applies the parent's layout parameters but keeps the inflated view as the
    // return value, which bind needs as its root.
    View root = inflater.inflate(R.layout.wifi_go_system_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiGoSystemSetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // Unlike the later lookups, this one reads the id directly and stores it in id only on
      // failure. The outcome is the same, because id is read only after a break.
      LinearLayout btnLayout = rootView.findViewById(R.id.btnLayout);
      if (btnLayout == null) {
        id = R.id.btnLayout;
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.leftBtn;
      Button leftBtn = rootView.findViewById(id);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.rightBtn;
      Button rightBtn = rootView.findViewById(id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root type fails here with a
      // ClassCastException, even after every lookup has succeeded.
      return new WifiGoSystemSetBinding((LinearLayout) rootView, btnLayout, content, leftBtn,
          rightBtn, tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
