/*
 * Binds the item_line_switch_list layout, a RelativeLayout containing the TextViews divider and
 * lineName, to typed fields. Inflation and binding follow one path: inflate creates the tree,
 * optionally adds it to a parent, and bind resolves both children or throws.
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

public final class ItemLineSwitchListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView divider;

  @NonNull
  public final TextView lineName;

  private ItemLineSwitchListBinding(@NonNull RelativeLayout rootView, @NonNull TextView divider,
      @NonNull TextView lineName) {
    this.rootView = rootView;
    this.divider = divider;
    this.lineName = lineName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLineSwitchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLineSwitchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the layout's own root view; the
    // explicit addView then attaches it when asked.
    View root = inflater.inflate(R.layout.item_line_switch_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLineSwitchListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    // Lookups run in field order, divider before line_name, so if both are absent only divider is
    // reported.
    missingId: {
      id = R.id.divider;
      TextView divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.line_name;
      TextView lineName = rootView.findViewById(id);
      if (lineName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException even after
      // both children were found.
      return new ItemLineSwitchListBinding((RelativeLayout) rootView, divider, lineName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
