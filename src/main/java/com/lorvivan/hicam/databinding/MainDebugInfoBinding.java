/*
 * Binds the views of the main_debug_info layout to final fields: a LinearLayout root with two
 * buttons and four text views. inflate inflates the layout, optionally adds it to a parent, and
 * passes the root to bind. bind looks up each child by ID in a fixed order and throws
 * NullPointerException naming the first one that is absent.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class MainDebugInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button goDebugModel;

  @NonNull
  public final Button sendTestCmd;

  @NonNull
  public final TextView test1;

  @NonNull
  public final TextView test2;

  @NonNull
  public final TextView test3;

  @NonNull
  public final TextView testrtc;

  private MainDebugInfoBinding(@NonNull LinearLayout rootView, @NonNull Button goDebugModel,
      @NonNull Button sendTestCmd, @NonNull TextView test1, @NonNull TextView test2,
      @NonNull TextView test3, @NonNull TextView testrtc) {
    this.rootView = rootView;
    this.goDebugModel = goDebugModel;
    this.sendTestCmd = sendTestCmd;
    this.test1 = test1;
    this.test2 = test2;
    this.test3 = test3;
    this.testrtc = testrtc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDebugInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDebugInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false means the returned view is the inflated root and not the parent,
    // which is what bind needs. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.main_debug_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDebugInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the lookup that failed, and the code after the block turns it
    // into the error message.
    missingId: {
      id = R.id.goDebugModel;
      Button goDebugModel = (Button) rootView.findViewById(id);
      if (goDebugModel == null) {
        break missingId;
      }

      id = R.id.sendTestCmd;
      Button sendTestCmd = (Button) rootView.findViewById(id);
      if (sendTestCmd == null) {
        break missingId;
      }

      id = R.id.test1;
      TextView test1 = (TextView) rootView.findViewById(id);
      if (test1 == null) {
        break missingId;
      }

      id = R.id.test2;
      TextView test2 = (TextView) rootView.findViewById(id);
      if (test2 == null) {
        break missingId;
      }

      id = R.id.test3;
      TextView test3 = (TextView) rootView.findViewById(id);
      if (test3 == null) {
        break missingId;
      }

      id = R.id.testrtc;
      TextView testrtc = (TextView) rootView.findViewById(id);
      if (testrtc == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout; any other type
      // throws ClassCastException here rather than the missing-view error.
      return new MainDebugInfoBinding((LinearLayout) rootView, goDebugModel, sendTestCmd, test1,
          test2, test3, testrtc);
    }
    // A missing sendTestCmd, for instance, yields "Missing required view with ID: " followed by
    // its package:id/sendTestCmd name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
