/*
 * Keeps direct references to the child views of a recyclerview_item tree and to its RelativeLayout
 * root, so callers can reach them without repeated lookups. The inflate overloads build the tree
 * from the layout and pass it to bind. bind finds each child by ID in a fixed order and throws as
 * soon as one is absent.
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

import com.selnelor.cameralib.ui.HiImageView;
import com.lorvivan.hicam.R;

public final class RecyclerviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgDownload;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final View lastClick;

  @NonNull
  public final HiImageView showPictureImgId;

  @NonNull
  public final TextView videoTime;

  private RecyclerviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgDownload, @NonNull ImageView imgSelect,
      @NonNull RelativeLayout itemLayout, @NonNull View lastClick,
      @NonNull HiImageView showPictureImgId, @NonNull TextView videoTime) {
    this.rootView = rootView;
    this.imgDownload = imgDownload;
    this.imgSelect = imgSelect;
    this.itemLayout = itemLayout;
    this.lastClick = lastClick;
    this.showPictureImgId = showPictureImgId;
    this.videoTime = videoTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so the returned view is the item root
    // itself, and parent only supplies its layout parameters. A true attachToParent then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the ID of the missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the message names the earliest
      // one, for example imgDownload ahead of videoTime.
      id = R.id.imgDownload;
      ImageView imgDownload = rootView.findViewById(id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.imgSelect;
      ImageView imgSelect = rootView.findViewById(id);
      if (imgSelect == null) {
        break missingId;
      }

      // itemLayout is the root after a cast, not a lookup, so it is the same object as rootView
      // and can never be missing. A root that is not a RelativeLayout throws ClassCastException
      // here.
      RelativeLayout itemLayout = (RelativeLayout) rootView;

      id = R.id.lastClick;
      View lastClick = rootView.findViewById(id);
      if (lastClick == null) {
        break missingId;
      }

      id = R.id.show_picture_img_id;
      HiImageView showPictureImgId = rootView.findViewById(id);
      if (showPictureImgId == null) {
        break missingId;
      }

      id = R.id.videoTime;
      TextView videoTime = rootView.findViewById(id);
      if (videoTime == null) {
        break missingId;
      }

      return new RecyclerviewItemBinding((RelativeLayout) rootView, imgDownload, imgSelect,
          itemLayout, lastClick, showPictureImgId, videoTime);
    }
    // id holds the lookup that failed. getResourceName turns it into a package:id/entry name, such
    // as one ending in id/lastClick.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
