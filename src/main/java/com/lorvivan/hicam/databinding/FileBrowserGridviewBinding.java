/*
 * Gives typed access to the file_browser_gridview layout under its LinearLayout root: two
 * RecyclerViews, a SwipeRefreshLayout, four Buttons, two ImageViews, two TextViews and three
 * containers. inflate builds the tree and hands its root to bind, which resolves all fourteen
 * children by id and returns an immutable holder with one final field per child. Any absent child
 * makes bind throw a NullPointerException naming it, so callers never receive a holder with null
 * fields.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class FileBrowserGridviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bottomToolbar;

  @NonNull
  public final Button btnAfter;

  @NonNull
  public final Button btnFront;

  @NonNull
  public final LinearLayout frontAfterToggleLayout;

  @NonNull
  public final Button ibConfirm;

  /**
   * ibImgGridView and recyclerView are separate RecyclerViews found under different ids; callers
   * must pick the one they mean.
   */
  @NonNull
  public final RecyclerView ibImgGridView;

  @NonNull
  public final ImageView ibPreviewMenu;

  /**
   * Declared as TextView, so the view with id ibSelectAll must be a TextView or a subclass; a
   * Button would also pass the cast.
   */
  @NonNull
  public final TextView ibSelectAll;

  @NonNull
  public final Button ibUndo;

  @NonNull
  public final TextView ibtvTitle;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as the androidx SwipeRefreshLayout, so the layout must use that class for srf_layout or
   * the cast in bind fails.
   */
  @NonNull
  public final SwipeRefreshLayout srfLayout;

  @NonNull
  public final RelativeLayout titleBack;

  private FileBrowserGridviewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bottomToolbar, @NonNull Button btnAfter, @NonNull Button btnFront,
      @NonNull LinearLayout frontAfterToggleLayout, @NonNull Button ibConfirm,
      @NonNull RecyclerView ibImgGridView, @NonNull ImageView ibPreviewMenu,
      @NonNull TextView ibSelectAll, @NonNull Button ibUndo, @NonNull TextView ibtvTitle,
      @NonNull ImageView imgBack, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout srfLayout, @NonNull RelativeLayout titleBack) {
    this.rootView = rootView;
    this.bottomToolbar = bottomToolbar;
    this.btnAfter = btnAfter;
    this.btnFront = btnFront;
    this.frontAfterToggleLayout = frontAfterToggleLayout;
    this.ibConfirm = ibConfirm;
    this.ibImgGridView = ibImgGridView;
    this.ibPreviewMenu = ibPreviewMenu;
    this.ibSelectAll = ibSelectAll;
    this.ibUndo = ibUndo;
    this.ibtvTitle = ibtvTitle;
    this.imgBack = imgBack;
    this.recyclerView = recyclerView;
    this.srfLayout = srfLayout;
    this.titleBack = titleBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileBrowserGridviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileBrowserGridviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root, which bind needs; attaching, when requested,
    // happens only after inflation and requires a non-null parent.
    View root = inflater.inflate(R.layout.file_browser_gridview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileBrowserGridviewBinding bind(@NonNull View rootView) {
    int id;
    // Fourteen lookups run in field order; the first null breaks out with id set to that child, so
    // later children are not searched.
    missingId: {
      id = R.id.bottom_toolbar;
      RelativeLayout bottomToolbar = (RelativeLayout) rootView.findViewById(id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.btnAfter;
      Button btnAfter = (Button) rootView.findViewById(id);
      if (btnAfter == null) {
        break missingId;
      }

      id = R.id.btnFront;
      Button btnFront = (Button) rootView.findViewById(id);
      if (btnFront == null) {
        break missingId;
      }

      id = R.id.frontAfterToggleLayout;
      LinearLayout frontAfterToggleLayout = (LinearLayout) rootView.findViewById(id);
      if (frontAfterToggleLayout == null) {
        break missingId;
      }

      id = R.id.ibConfirm;
      Button ibConfirm = (Button) rootView.findViewById(id);
      if (ibConfirm == null) {
        break missingId;
      }

      id = R.id.ibImgGridView;
      RecyclerView ibImgGridView = (RecyclerView) rootView.findViewById(id);
      if (ibImgGridView == null) {
        break missingId;
      }

      id = R.id.ibPreviewMenu;
      ImageView ibPreviewMenu = (ImageView) rootView.findViewById(id);
      if (ibPreviewMenu == null) {
        break missingId;
      }

      id = R.id.ibSelectAll;
      TextView ibSelectAll = (TextView) rootView.findViewById(id);
      if (ibSelectAll == null) {
        break missingId;
      }

      id = R.id.ibUndo;
      Button ibUndo = (Button) rootView.findViewById(id);
      if (ibUndo == null) {
        break missingId;
      }

      id = R.id.ibtvTitle;
      TextView ibtvTitle = (TextView) rootView.findViewById(id);
      if (ibtvTitle == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = (ImageView) rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      // If recycler_view is absent, the eleven lookups before it succeed and this twelfth one
      // stops the block, leaving srf_layout and title_back unsearched.
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.srf_layout;
      SwipeRefreshLayout srfLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (srfLayout == null) {
        break missingId;
      }

      id = R.id.title_back;
      RelativeLayout titleBack = (RelativeLayout) rootView.findViewById(id);
      if (titleBack == null) {
        break missingId;
      }

      // The root cast requires the layout's outer element to be a LinearLayout; the holder keeps
      // exactly the views found above.
      return new FileBrowserGridviewBinding((LinearLayout) rootView, bottomToolbar, btnAfter,
          btnFront, frontAfterToggleLayout, ibConfirm, ibImgGridView, ibPreviewMenu, ibSelectAll,
          ibUndo, ibtvTitle, imgBack, recyclerView, srfLayout, titleBack);
    }
    // Throwing here keeps the @NonNull promise on every field: no holder exists with a view left
    // unresolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
