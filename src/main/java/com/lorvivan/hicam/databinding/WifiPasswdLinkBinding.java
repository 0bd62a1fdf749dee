/*
 * Gives typed access to the views of the wifi_passwd_link layout: an EditText, two buttons and a
 * title text view under a LinearLayout root. inflate builds the tree, adds it to a parent only
 * when asked, and always hands the inflated root to bind. bind looks up each view by id in
 * declaration order. The first view not found stops the search, and its resource name goes into
 * the thrown NullPointerException.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class WifiPasswdLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPasswd;

  @NonNull
  public final Button ibConnect;

  @NonNull
  public final Button ibUndo;

  @NonNull
  public final TextView tvDialogTitle;

  private WifiPasswdLinkBinding(@NonNull LinearLayout rootView, @NonNull EditText etPasswd,
      @NonNull Button ibConnect, @NonNull Button ibUndo, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.etPasswd = etPasswd;
    this.ibConnect = ibConnect;
    this.ibUndo = ibUndo;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiPasswdLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from one and stays detached, so the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiPasswdLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wifi_passwd_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiPasswdLinkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // Each id is written before its lookup so that, on a break, id names the missing view. For
      // example, if etPasswd is present and ibConnect is not, the message names the resource of
      // R.id.ibConnect.
      id = R.id.etPasswd;
      EditText etPasswd = rootView.findViewById(id);
      if (etPasswd == null) {
        break missingId;
      }

      id = R.id.ibConnect;
      Button ibConnect = rootView.findViewById(id);
      if (ibConnect == null) {
        break missingId;
      }

      id = R.id.ibUndo;
      Button ibUndo = rootView.findViewById(id);
      if (ibUndo == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      return new WifiPasswdLinkBinding((LinearLayout) rootView, etPasswd, ibConnect, ibUndo,
          tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
