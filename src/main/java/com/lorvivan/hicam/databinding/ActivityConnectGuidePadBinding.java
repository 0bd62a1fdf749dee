/*
 * Wraps the guide screen layout, whose root is a RelativeLayout, and gives typed references to its
 * button, ConvenientBanner, two indicator images and two tip texts. Callers get an instance from
 * inflate, which builds R.layout.activity_connect_guide_pad and hands it to bind, or from bind on
 * a view tree that already exists. bind finds every child by id before it constructs anything, so
 * a returned binding has all six references set.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lorvivan.hicam.R;

public final class ActivityConnectGuidePadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final ConvenientBanner cbTest;

  @NonNull
  public final ImageView indicator1;

  @NonNull
  public final ImageView indicator2;

  @NonNull
  public final TextView tips1;

  @NonNull
  public final TextView tips2;

  /**
   * Private, so instances come only from bind, after it has found each argument to be non-null.
   */
  private ActivityConnectGuidePadBinding(@NonNull RelativeLayout rootView, @NonNull Button btnTest,
      @NonNull ConvenientBanner cbTest, @NonNull ImageView indicator1,
      @NonNull ImageView indicator2, @NonNull TextView tips1, @NonNull TextView tips2) {
    this.rootView = rootView;
    this.btnTest = btnTest;
    this.cbTest = cbTest;
    this.indicator1 = indicator1;
    this.indicator2 = indicator2;
    this.tips1 = tips1;
    this.tips2 = tips2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectGuidePadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectGuidePadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true the inflater would return the parent instead of
    // the new root, and bind needs the root. The parent, if given, only supplies LayoutParams for
    // the root's layout_* attributes.
    View root = inflater.inflate(R.layout.activity_connect_guide_pad, parent, false);
    // parent must be non-null when attachToParent is true. The one-argument inflate passes null
    // with false, so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectGuidePadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_test;
      Button btnTest = rootView.findViewById(id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.cb_test;
      ConvenientBanner cbTest = rootView.findViewById(id);
      if (cbTest == null) {
        break missingId;
      }

      id = R.id.indicator1;
      ImageView indicator1 = rootView.findViewById(id);
      if (indicator1 == null) {
        break missingId;
      }

      id = R.id.indicator2;
      ImageView indicator2 = rootView.findViewById(id);
      if (indicator2 == null) {
        break missingId;
      }

      id = R.id.tips1;
      TextView tips1 = rootView.findViewById(id);
      if (tips1 == null) {
        break missingId;
      }

      id = R.id.tips2;
      TextView tips2 = rootView.findViewById(id);
      if (tips2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, because the root
      // itself is never looked up by id.
      return new ActivityConnectGuidePadBinding((RelativeLayout) rootView, btnTest, cbTest,
          indicator1, indicator2, tips1, tips2);
    }
    // Example: if only tips1 is absent, the first four lookups succeed, id still holds R.id.tips1,
    // and the message names tips1. The four views already found are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
