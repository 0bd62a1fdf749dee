/*
 * Holds typed references to the views of the main_bottom_bar_port layout, so callers can reach
 * them without doing their own lookups. Either inflate overload inflates the layout and passes the
 * root to bind. bind finds each required child by ID and stops at the first one that is absent,
 * reporting it by resource name. Otherwise it builds the binding through the private constructor.
 * The fields are final and set once, so a binding always refers to the single view tree it was
 * bound to.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnelor.cameralib.ui.Cicle;
import com.lorvivan.hicam.R;

/**
 * Every public view field is non-null after construction, because the constructor is private and
 * bind, its only caller, throws instead of passing a missing view.
 */
public final class MainBottomBarPortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgCameraToggle;

  @NonNull
  public final ImageView ivBrowseFile;

  @NonNull
  public final ImageView ivCommand;

  @NonNull
  public final ImageView ivSettings;

  /**
   * This is the root view itself, not a separate child, so it can never be reported missing, and
   * getRoot returns the same object.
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
  public final Cicle redDot;

  @NonNull
  public final TextView textSetting;

  @NonNull
  public final TextView textToggleCamera;

  @NonNull
  public final FrameLayout videoViewLayoutBottom;

  /**
   * Stores the views without checking them and relies on bind having already rejected any null
   * lookup.
   */
  private MainBottomBarPortBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgCameraToggle, @NonNull ImageView ivBrowseFile,
      @NonNull ImageView ivCommand, @NonNull ImageView ivSettings,
      @NonNull RelativeLayout layoutCommandBar, @NonNull LinearLayout lyBrowseFile,
      @NonNull RelativeLayout lyCommand, @NonNull LinearLayout lySettings, @NonNull Cicle redDot,
      @NonNull TextView textSetting, @NonNull TextView textToggleCamera,
      @NonNull FrameLayout videoViewLayoutBottom) {
    this.rootView = rootView;
    this.imgCameraToggle = imgCameraToggle;
    this.ivBrowseFile = ivBrowseFile;
    this.ivCommand = ivCommand;
    this.ivSettings = ivSettings;
    this.layoutCommandBar = layoutCommandBar;
    this.lyBrowseFile = lyBrowseFile;
    this.lyCommand = lyCommand;
    this.lySettings = lySettings;
    this.redDot = redDot;
    this.textSetting = textSetting;
    this.textToggleCamera = textToggleCamera;
    this.videoViewLayoutBottom = videoViewLayoutBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBottomBarPortBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no layout parameters from a
    // container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBottomBarPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the parent only supplies layout
    // parameters and the returned view is the layout's own root. Attaching, when asked for,
    // happens through addView afterwards. With attachToParent true the parent must not be null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.main_bottom_bar_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBottomBarPortBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and set before each lookup, so after any break it
    // still holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.imgCameraToggle;
      ImageView imgCameraToggle = (ImageView) rootView.findViewById(id);
      if (imgCameraToggle == null) {
        break missingId;
      }

      id = R.id.ivBrowseFile;
      ImageView ivBrowseFile = (ImageView) rootView.findViewById(id);
      if (ivBrowseFile == null) {
        break missingId;
      }

      id = R.id.ivCommand;
      ImageView ivCommand = (ImageView) rootView.findViewById(id);
      if (ivCommand == null) {
        break missingId;
      }

      id = R.id.ivSettings;
      ImageView ivSettings = (ImageView) rootView.findViewById(id);
      if (ivSettings == null) {
        break missingId;
      }

      // The root is taken as layoutCommandBar instead of being looked up. If the root is not a
      // RelativeLayout, this cast throws ClassCastException before the remaining children are
      // checked.
      RelativeLayout layoutCommandBar = (RelativeLayout) rootView;

      id = R.id.lyBrowseFile;
      LinearLayout lyBrowseFile = (LinearLayout) rootView.findViewById(id);
      if (lyBrowseFile == null) {
        break missingId;
      }

      id = R.id.lyCommand;
      RelativeLayout lyCommand = (RelativeLayout) rootView.findViewById(id);
      if (lyCommand == null) {
        break missingId;
      }

      id = R.id.lySettings;
      LinearLayout lySettings = (LinearLayout) rootView.findViewById(id);
      if (lySettings == null) {
        break missingId;
      }

      id = R.id.redDot;
      Cicle redDot = (Cicle) rootView.findViewById(id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.textSetting;
      TextView textSetting = (TextView) rootView.findViewById(id);
      if (textSetting == null) {
        break missingId;
      }

      id = R.id.textToggleCamera;
      TextView textToggleCamera = (TextView) rootView.findViewById(id);
      if (textToggleCamera == null) {
        break missingId;
      }

      id = R.id.video_view_layout_bottom;
      FrameLayout videoViewLayoutBottom = (FrameLayout) rootView.findViewById(id);
      if (videoViewLayoutBottom == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view of the expected type.
      return new MainBottomBarPortBinding((RelativeLayout) rootView, imgCameraToggle, ivBrowseFile,
          ivCommand, ivSettings, layoutCommandBar, lyBrowseFile, lyCommand, lySettings, redDot,
          textSetting, textToggleCamera, videoViewLayoutBottom);
    }
    // Converts the numeric ID into a name of the form package:id/entry for the message. For
    // example, a missing redDot produces a message ending in id/redDot. Only the first missing
    // view, in the order checked above, is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
