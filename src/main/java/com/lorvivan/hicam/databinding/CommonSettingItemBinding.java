/*
 * Binds the common_setting_item row: a RelativeLayout root with an ImageView, a Cicle view from
 * the camera library and a TextView. They are found by IDs iv_go, red_point and tv_left. inflate
 * creates the tree and delegates to bind, which resolves the three IDs in that order; the
 * constructor then stores them with the root. If any is missing, bind throws with that ID's
 * resource name and no binding is created.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnelor.cameralib.ui.Cicle;
import com.lorvivan.hicam.R;

public final class CommonSettingItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivGo;

  @NonNull
  public final Cicle redPoint;

  @NonNull
  public final TextView tvLeft;

  private CommonSettingItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivGo,
      @NonNull Cicle redPoint, @NonNull TextView tvLeft) {
    this.rootView = rootView;
    this.ivGo = ivGo;
    this.redPoint = redPoint;
    this.tvLeft = tvLeft;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added by addView below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.common_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSettingItemBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup, so a break leaves it pointing at the first view not
    // found. For example, if iv_go is present but red_point is absent, the message names red_point
    // and tv_left is never searched.
    int id;
    missingId: {
      id = R.id.iv_go;
      ImageView ivGo = rootView.findViewById(id);
      if (ivGo == null) {
        break missingId;
      }

      id = R.id.red_point;
      // The result is cast to Cicle, so a view with this ID of another class throws
      // ClassCastException rather than the missing-view exception.
      Cicle redPoint = rootView.findViewById(id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      // The cast requires the root element to be a RelativeLayout.
      return new CommonSettingItemBinding((RelativeLayout) rootView, ivGo, redPoint, tvLeft);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
