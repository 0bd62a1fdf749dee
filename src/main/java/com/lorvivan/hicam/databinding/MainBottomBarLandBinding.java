/*
 * Binds the main_bottom_bar_land layout, a RelativeLayout bar holding browse-file, command and
 * settings icons, each inside its own container, plus a bottom FrameLayout for video. inflate
 * produces the tree and bind resolves seven children by id. The eighth field, layoutCommandBar, is
 * the root itself and needs no lookup. The binding exists only when all seven lookups succeed;
 * otherwise bind throws with the missing view's resource name.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class MainBottomBarLandBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBrowseFile;

  @NonNull
  public final ImageView ivCommand;

  @NonNull
  public final ImageView ivSettings;

  /**
   * Holds the same object as rootView, so getRoot() and this field are interchangeable, and
   * changes made through one show on the other.
   */
  @NonNull
  public final RelativeLayout layoutCommandBar;

  @NonNull
  public final LinearLayout lyBrowseFile;

  @NonNull
  public final RelativeLayout lyCommand;

  @NonNull
  public final LinearLayout lySettings;

  @NonNull
  public final FrameLayout videoViewLayoutBottom;

  private MainBottomBarLandBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBrowseFile, @NonNull ImageView ivCommand,
      @NonNull ImageView ivSettings, @NonNull RelativeLayout layoutCommandBar,
      @NonNull LinearLayout lyBrowseFile, @NonNull RelativeLayout lyCommand,
      @NonNull LinearLayout lySettings, @NonNull FrameLayout videoViewLayoutBottom) {
    this.rootView = rootView;
    this.ivBrowseFile = ivBrowseFile;
    this.ivCommand = ivCommand;
    this.ivSettings = ivSettings;
    this.layoutCommandBar = layoutCommandBar;
    this.lyBrowseFile = lyBrowseFile;
    this.lyCommand = lyCommand;
    this.lySettings = lySettings;
    this.videoViewLayoutBottom = videoViewLayoutBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBottomBarLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBottomBarLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater hands back the bar itself, which bind relies on to use
    // the root as layoutCommandBar.
    View root = inflater.inflate(R.layout.main_bottom_bar_land, parent, false);
    // Needs a non-null parent; callers passing null must pass false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBottomBarLandBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.ivBrowseFile;
      ImageView ivBrowseFile = rootView.findViewById(id);
      if (ivBrowseFile == null) {
        break missingId;
      }

      id = R.id.ivCommand;
      ImageView ivCommand = rootView.findViewById(id);
      if (ivCommand == null) {
        break missingId;
      }

      id = R.id.ivSettings;
      ImageView ivSettings = rootView.findViewById(id);
      if (ivSettings == null) {
        break missingId;
      }

      // The command bar is the root view itself.
      RelativeLayout layoutCommandBar = (RelativeLayout) rootView;

      // Because the command bar is taken from the root without a check, it can never be the view
      // reported missing; lookups resume here with lyBrowseFile.
      id = R.id.lyBrowseFile;
      LinearLayout lyBrowseFile = rootView.findViewById(id);
      if (lyBrowseFile == null) {
        break missingId;
      }

      id = R.id.lyCommand;
      RelativeLayout lyCommand = rootView.findViewById(id);
      if (lyCommand == null) {
        break missingId;
      }

      id = R.id.lySettings;
      LinearLayout lySettings = rootView.findViewById(id);
      if (lySettings == null) {
        break missingId;
      }

      // This is the last required child; a bar without a view under this id fails even if every
      // other lookup succeeded.
      id = R.id.video_view_layout_bottom;
      FrameLayout videoViewLayoutBottom = rootView.findViewById(id);
      if (videoViewLayoutBottom == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as layoutCommandBar. Its RelativeLayout cast was
      // already made above, so a wrong root type fails before the later lookups.
      return new MainBottomBarLandBinding((RelativeLayout) rootView, ivBrowseFile, ivCommand,
          ivSettings, layoutCommandBar, lyBrowseFile, lyCommand, lySettings, videoViewLayoutBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
