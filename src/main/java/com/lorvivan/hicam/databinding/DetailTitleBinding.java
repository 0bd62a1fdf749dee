/*
 * Binds the detail_title layout, a LinearLayout root with one TextView found by ID title_textview.
 * inflate builds the tree and delegates to bind. bind throws with the missing ID's resource name
 * if the TextView is absent, and otherwise returns both views as non-null fields.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class DetailTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextview;

  private DetailTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextview) {
    this.rootView = rootView;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so the parent only supplies layout params.
    // The explicit addView that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_textview;
      TextView titleTextview = rootView.findViewById(id);
      if (titleTextview == null) {
        break missingId;
      }

      // The cast requires the root element to be a LinearLayout.
      return new DetailTitleBinding((LinearLayout) rootView, titleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
