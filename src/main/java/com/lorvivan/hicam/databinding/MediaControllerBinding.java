/*
 * Wraps the media_controller layout and exposes only its RelativeLayout root. No children are
 * looked up, so binding cannot fail on a missing ID.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

import java.util.Objects;

public final class MediaControllerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private MediaControllerBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root; addView then attaches it when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.media_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaControllerBinding bind(@NonNull View rootView) {
    // A null argument throws NullPointerException with the message rootView before the cast below.
    // A root that is not a RelativeLayout throws ClassCastException instead.
    Objects.requireNonNull(rootView, "rootView");

    return new MediaControllerBinding((RelativeLayout) rootView);
  }
}
