/*
 * Gives typed access to the dmc_control_loading_dialog layout, whose only named child is the
 * TextView txtDialog inside a RelativeLayout root. inflate creates the tree and bind resolves
 * txtDialog, returning an immutable holder or throwing when it is absent.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class DmcControlLoadingDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView txtDialog;

  private DmcControlLoadingDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView txtDialog) {
    this.rootView = rootView;
    this.txtDialog = txtDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmcControlLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmcControlLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root, which bind needs; attaching happens
    // afterwards, and only on request.
    View root = inflater.inflate(R.layout.dmc_control_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmcControlLoadingDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txtDialog;
      // findViewById searches the root and its descendants, and the cast throws ClassCastException
      // if the id belongs to a non-TextView.
      TextView txtDialog = (TextView) rootView.findViewById(id);
      if (txtDialog == null) {
        break missingId;
      }

      return new DmcControlLoadingDialogBinding((RelativeLayout) rootView, txtDialog);
    }
    // getResourceName turns the numeric id into its resource name so the message points at the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
