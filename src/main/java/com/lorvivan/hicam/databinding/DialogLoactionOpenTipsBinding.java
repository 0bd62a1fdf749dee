/*
 * Binds the dialog_loaction_open_tips layout, exposing the ibConnect and ibUndo buttons and the
 * tvDialogTitle text under a LinearLayout root. inflate inflates
 * R.layout.dialog_loaction_open_tips and delegates to bind. bind checks the three ids in order and
 * throws a NullPointerException naming the first absent one.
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

public final class DialogLoactionOpenTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ibConnect;

  @NonNull
  public final Button ibUndo;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * Private, so instances exist only after bind has found all three views.
   */
  private DialogLoactionOpenTipsBinding(@NonNull LinearLayout rootView, @NonNull Button ibConnect,
      @NonNull Button ibUndo, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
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
  public static DialogLoactionOpenTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoactionOpenTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_loaction_open_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoactionOpenTipsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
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
        // Reaching this break means both buttons resolved, so the message names
        // R.id.tvDialogTitle.
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogLoactionOpenTipsBinding((LinearLayout) rootView, ibConnect, ibUndo,
          tvDialogTitle);
    }
    // getResourceName renders the recorded id as its package:type/entry name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
