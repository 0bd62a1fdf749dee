/*
 * Holds typed references to the six views of the activity_speech_activate layout, so callers can
 * reach them without searching the tree again. Either inflate overload creates the view tree and
 * passes its root to bind. bind can also be called directly on a tree inflated elsewhere. It
 * checks the six ids in a fixed order and builds an instance only when every one is present. The
 * fields are final, so an instance keeps the same views for its whole life.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

/**
 * The constructor is private, so instances only come from bind; getRoot returns the same object
 * that was passed to bind, cast to RelativeLayout.
 */
public final class ActivitySpeechActivateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnActivate;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TextView textEmrRecording;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView tvActivateState;

  private ActivitySpeechActivateBinding(@NonNull RelativeLayout rootView, @NonNull Button btnActivate,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout progressLayout,
      @NonNull TextView textEmrRecording, @NonNull TextView tips, @NonNull TextView tvActivateState) {
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.textEmrRecording = textEmrRecording;
    this.tips = tips;
    this.tvActivateState = tvActivateState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeechActivateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_* attributes are not turned into LayoutParams and
    // nothing is attached; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeechActivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout's own root rather than the
    // parent, which is what bind needs; a non-null parent still supplies LayoutParams. When
    // attachToParent is true, parent must not be null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_speech_activate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeechActivateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btnActivate;
      // If a view with this id exists but is not a Button, the cast throws ClassCastException
      // instead of taking the missing-id path.
      Button btnActivate = (Button) rootView.findViewById(id);
      if (btnActivate == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = (RelativeLayout) rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.textEmrRecording;
      TextView textEmrRecording = (TextView) rootView.findViewById(id);
      if (textEmrRecording == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = (TextView) rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tvActivateState;
      TextView tvActivateState = (TextView) rootView.findViewById(id);
      if (tvActivateState == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null; the root itself must also be a
      // RelativeLayout, or this cast throws.
      return new ActivitySpeechActivateBinding((RelativeLayout) rootView, btnActivate, progressBar,
          progressLayout, textEmrRecording, tips, tvActivateState);
    }
    // getResourceName returns the full name, so if tips were the first view not found, the message
    // would end with com.lorvivan.hicam:id/tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
