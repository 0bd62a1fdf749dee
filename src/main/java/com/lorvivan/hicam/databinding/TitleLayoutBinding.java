/*
 * Wraps a title_layout tree and keeps its RelativeLayout root plus four child views found by ID
 * inside it. The inflate overloads build the tree and pass it to bind. bind resolves the children
 * in a fixed order and stops at the first one missing. Unlike the video-control title layouts,
 * every child here comes from a lookup, so no field is the root itself.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class TitleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backLayout;

  @NonNull
  public final ImageView ibsetting;

  @NonNull
  public final LinearLayout layoutIbsetting;

  @NonNull
  public final TextView titleContent;

  private TitleLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backLayout, @NonNull ImageView ibsetting,
      @NonNull LinearLayout layoutIbsetting, @NonNull TextView titleContent) {
    this.rootView = rootView;
    this.backLayout = backLayout;
    this.ibsetting = ibsetting;
    this.layoutIbsetting = layoutIbsetting;
    this.titleContent = titleContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so the root is returned whether or not it is
    // attached. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the ID of the missing view.
    int id;
    missingId: {
      // The checks run in the order backLayout, ibsetting, layout_ibsetting, title_content. When
      // several views are missing, the earliest one in this order is reported.
      id = R.id.backLayout;
      RelativeLayout backLayout = rootView.findViewById(id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.ibsetting;
      ImageView ibsetting = rootView.findViewById(id);
      if (ibsetting == null) {
        break missingId;
      }

      id = R.id.layout_ibsetting;
      LinearLayout layoutIbsetting = rootView.findViewById(id);
      if (layoutIbsetting == null) {
        break missingId;
      }

      id = R.id.title_content;
      TextView titleContent = rootView.findViewById(id);
      if (titleContent == null) {
        break missingId;
      }

      return new TitleLayoutBinding((RelativeLayout) rootView, backLayout, ibsetting,
          layoutIbsetting, titleContent);
    }
    // For example, if only layout_ibsetting is absent, id holds R.id.layout_ibsetting, and the
    // message carries its resource name, which ends in id/layout_ibsetting.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
