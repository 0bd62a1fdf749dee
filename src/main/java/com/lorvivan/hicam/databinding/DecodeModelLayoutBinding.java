/*
 * Binds the decode_model_layout tree, a RadioGroup root holding RadioButtons with IDs radioHard
 * and radioSoft. inflate creates the tree and passes it to bind, which looks up both buttons and
 * throws with the resource name of the first one missing. radioSexDecode is the root itself, so it
 * and getRoot return the same RadioGroup.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class DecodeModelLayoutBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton radioHard;

  @NonNull
  public final RadioGroup radioSexDecode;

  @NonNull
  public final RadioButton radioSoft;

  private DecodeModelLayoutBinding(@NonNull RadioGroup rootView, @NonNull RadioButton radioHard,
      @NonNull RadioGroup radioSexDecode, @NonNull RadioButton radioSoft) {
    this.rootView = rootView;
    this.radioHard = radioHard;
    this.radioSexDecode = radioSexDecode;
    this.radioSoft = radioSoft;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static DecodeModelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DecodeModelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only through addView below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.decode_model_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DecodeModelLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.radioHard;
      RadioButton radioHard = rootView.findViewById(id);
      if (radioHard == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than a lookup, so it cannot be missing. A root that
      // is not a RadioGroup throws ClassCastException here, after radioHard has already been
      // found.
      RadioGroup radioSexDecode = (RadioGroup) rootView;

      id = R.id.radioSoft;
      RadioButton radioSoft = rootView.findViewById(id);
      if (radioSoft == null) {
        break missingId;
      }

      return new DecodeModelLayoutBinding((RadioGroup) rootView, radioHard, radioSexDecode,
          radioSoft);
    }
    // Reached only through a break, with id set to radioHard or radioSoft, whichever lookup failed
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
