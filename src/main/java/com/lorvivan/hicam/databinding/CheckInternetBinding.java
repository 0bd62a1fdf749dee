/*
 * Binds the check_internet layout: a LinearLayout root holding one TextView with ID dlgFragMsg.
 * inflate builds the tree and passes it to bind. bind throws with the missing ID's resource name
 * if the TextView is absent, and otherwise returns a binding whose two fields are non-null.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class CheckInternetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dlgFragMsg;

  private CheckInternetBinding(@NonNull LinearLayout rootView, @NonNull TextView dlgFragMsg) {
    this.rootView = rootView;
    this.dlgFragMsg = dlgFragMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null, since the view is added with
    // parent.addView after inflation, not by the inflater.
    View root = inflater.inflate(R.layout.check_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckInternetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dlgFragMsg;
      TextView dlgFragMsg = rootView.findViewById(id);
      if (dlgFragMsg == null) {
        break missingId;
      }

      // The cast requires the root element to be a LinearLayout.
      return new CheckInternetBinding((LinearLayout) rootView, dlgFragMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
