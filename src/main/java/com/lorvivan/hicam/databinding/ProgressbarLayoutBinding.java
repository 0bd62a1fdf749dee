/*
 * Wraps a progressbar_layout tree and keeps its RelativeLayout root, a progress bar and a text
 * view found inside it. Either inflate overload builds the tree and passes it to bind. bind can
 * also be called alone to wrap a tree that already exists. layoutEmrRecording is not looked up by
 * ID, because it is the root itself.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class ProgressbarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutEmrRecording;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textEmrRecording;

  private ProgressbarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutEmrRecording, @NonNull ProgressBar progressBar,
      @NonNull TextView textEmrRecording) {
    this.rootView = rootView;
    this.layoutEmrRecording = layoutEmrRecording;
    this.progressBar = progressBar;
    this.textEmrRecording = textEmrRecording;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here, so the root itself is returned, and parent only supplies
    // layout parameters. When attachToParent is true, the root is added by hand below, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.progressbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressbarLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the ID of the missing view.
    RelativeLayout layout_emr_recording = (RelativeLayout) rootView;

    // If the root is not a RelativeLayout, the cast just above throws ClassCastException before
    // any lookup runs.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textEmrRecording;
      TextView textEmrRecording = rootView.findViewById(id);
      if (textEmrRecording == null) {
        break missingId;
      }

      return new ProgressbarLayoutBinding((RelativeLayout) rootView, layout_emr_recording,
          progressBar, textEmrRecording);
    }
    // If only textEmrRecording is absent, id holds R.id.textEmrRecording, and the message carries
    // its resource name, which ends in id/textEmrRecording.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
