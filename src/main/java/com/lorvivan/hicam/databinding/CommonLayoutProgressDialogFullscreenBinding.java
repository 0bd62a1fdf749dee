/*
 * Wraps the common_layout_progress_dialog_fullscreen layout, which exposes no child views by ID,
 * so the binding holds only its LinearLayout root. bind needs no lookups: it rejects a null root
 * and casts any other.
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

public final class CommonLayoutProgressDialogFullscreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CommonLayoutProgressDialogFullscreenBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonLayoutProgressDialogFullscreenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLayoutProgressDialogFullscreenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_layout_progress_dialog_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLayoutProgressDialogFullscreenBinding bind(@NonNull View rootView) {
    // With no findViewById call to fail first, this check is what turns a null root into an
    // exception; the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new CommonLayoutProgressDialogFullscreenBinding((LinearLayout) rootView);
  }
}
