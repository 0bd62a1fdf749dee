/*
 * Wraps a title_layout_video_control_land tree: a RelativeLayout root and three children found by
 * ID. inflate builds the tree and delegates to bind, which looks up the children in order and
 * throws naming the first missing ID. relTitleLand is not looked up, because it is the root
 * itself, so that field and getRoot return the same object.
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

import com.lorvivan.hicam.R;

public final class TitleLayoutVideoControlLandBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backLayout;

  @NonNull
  public final ImageView ibPreviewMenu;

  @NonNull
  public final RelativeLayout relTitleLand;

  @NonNull
  public final TextView titleContent;

  private TitleLayoutVideoControlLandBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backLayout, @NonNull ImageView ibPreviewMenu,
      @NonNull RelativeLayout relTitleLand, @NonNull TextView titleContent) {
    this.rootView = rootView;
    this.backLayout = backLayout;
    this.ibPreviewMenu = ibPreviewMenu;
    this.relTitleLand = relTitleLand;
    this.titleContent = titleContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleLayoutVideoControlLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleLayoutVideoControlLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here. Attaching happens below only for a true attachToParent,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.title_layout_video_control_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleLayoutVideoControlLandBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the ID of the missing view.
    int id;
    missingId: {
      id = R.id.backLayout;
      RelativeLayout backLayout = rootView.findViewById(id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.ibPreviewMenu;
      ImageView ibPreviewMenu = rootView.findViewById(id);
      if (ibPreviewMenu == null) {
        break missingId;
      }

      // Taking the root here instead of searching means relTitleLand can never be missing. A root
      // that is not a RelativeLayout throws ClassCastException at this cast.
      RelativeLayout relTitleLand = (RelativeLayout) rootView;

      id = R.id.title_content;
      TextView titleContent = rootView.findViewById(id);
      if (titleContent == null) {
        break missingId;
      }

      return new TitleLayoutVideoControlLandBinding((RelativeLayout) rootView, backLayout,
          ibPreviewMenu, relTitleLand, titleContent);
    }
    // If both ibPreviewMenu and title_content are absent, id holds R.id.ibPreviewMenu, because the
    // block exits at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
