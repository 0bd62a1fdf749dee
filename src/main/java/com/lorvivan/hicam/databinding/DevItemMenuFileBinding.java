/*
 * Binds the dev_item_menu_file layout, whose LinearLayout root contains a nested LinearLayout with
 * ID ibdelete. inflate builds the tree and passes the root to bind. bind finds ibdelete, throwing
 * with its resource name if it is absent, and then stores it with the root.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class DevItemMenuFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ibdelete;

  private DevItemMenuFileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ibdelete) {
    this.rootView = rootView;
    this.ibdelete = ibdelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevItemMenuFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevItemMenuFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dev_item_menu_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevItemMenuFileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ibdelete;
      // findViewById returns the type inferred from this assignment. A view with this ID that is
      // not a LinearLayout fails with ClassCastException rather than the missing-view exception.
      LinearLayout ibdelete = rootView.findViewById(id);
      if (ibdelete == null) {
        break missingId;
      }

      return new DevItemMenuFileBinding((LinearLayout) rootView, ibdelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
