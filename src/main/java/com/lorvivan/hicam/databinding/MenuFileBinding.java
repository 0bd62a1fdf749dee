/*
 * Binds the menu_file layout, a LinearLayout root holding six LinearLayout children, each stored
 * in its own final field. The inflate overloads inflate the layout and pass the root to bind. bind
 * finds the six children by ID in a fixed order, and the first one missing ends the lookups with a
 * NullPointerException naming it.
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

/**
 * Once constructed, all six child fields are non-null, because bind is the only caller of the
 * private constructor and checks each lookup first.
 */
public final class MenuFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ibClipShare;

  @NonNull
  public final LinearLayout ibTranscode;

  @NonNull
  public final LinearLayout ibdelete;

  @NonNull
  public final LinearLayout ibdownload;

  @NonNull
  public final LinearLayout ibfileInfo;

  @NonNull
  public final LinearLayout ibshare;

  private MenuFileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ibClipShare,
      @NonNull LinearLayout ibTranscode, @NonNull LinearLayout ibdelete,
      @NonNull LinearLayout ibdownload, @NonNull LinearLayout ibfileInfo,
      @NonNull LinearLayout ibshare) {
    this.rootView = rootView;
    this.ibClipShare = ibClipShare;
    this.ibTranscode = ibTranscode;
    this.ibdelete = ibdelete;
    this.ibdownload = ibdownload;
    this.ibfileInfo = ibfileInfo;
    this.ibshare = ibshare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the layout root rather than the parent. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.menu_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuFileBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break from any check leaves it pointing at the
    // child that was not found.
    missingId: {
      id = R.id.ibClipShare;
      LinearLayout ibClipShare = (LinearLayout) rootView.findViewById(id);
      if (ibClipShare == null) {
        break missingId;
      }

      id = R.id.ibTranscode;
      LinearLayout ibTranscode = (LinearLayout) rootView.findViewById(id);
      if (ibTranscode == null) {
        break missingId;
      }

      id = R.id.ibdelete;
      LinearLayout ibdelete = (LinearLayout) rootView.findViewById(id);
      if (ibdelete == null) {
        break missingId;
      }

      id = R.id.ibdownload;
      LinearLayout ibdownload = (LinearLayout) rootView.findViewById(id);
      if (ibdownload == null) {
        break missingId;
      }

      id = R.id.ibfileInfo;
      LinearLayout ibfileInfo = (LinearLayout) rootView.findViewById(id);
      if (ibfileInfo == null) {
        break missingId;
      }

      id = R.id.ibshare;
      LinearLayout ibshare = (LinearLayout) rootView.findViewById(id);
      if (ibshare == null) {
        break missingId;
      }

      // Both the root and every child must be LinearLayouts; a different type throws
      // ClassCastException at the matching cast instead of the missing-view error.
      return new MenuFileBinding((LinearLayout) rootView, ibClipShare, ibTranscode, ibdelete,
          ibdownload, ibfileInfo, ibshare);
    }
    // For example, a layout without ibshare, the last lookup, yields a message ending in its
    // package:id/ibshare name, even though the five earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
