/*
 * Gives typed access to the views of the dialog_xieyi_yinsi_style layout: a title and content
 * text, two buttons and the LinearLayout ll_btn_bottom. inflate builds the view tree and hands the
 * root to bind, which resolves all five children and wraps them with the root in an immutable
 * holder. Any absent child aborts with an exception instead of producing a partly filled object.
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

public final class DialogXieyiYinsiStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBtnBottom;

  @NonNull
  public final Button tvCancle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final Button tvOk;

  @NonNull
  public final TextView tvTitle;

  private DialogXieyiYinsiStyleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBtnBottom, @NonNull Button tvCancle, @NonNull TextView tvContent,
      @NonNull Button tvOk, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llBtnBottom = llBtnBottom;
    this.tvCancle = tvCancle;
    this.tvContent = tvContent;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogXieyiYinsiStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogXieyiYinsiStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only lends layout params to the inflated root; adding the root to it
    // is left to the branch below.
    View root = inflater.inflate(R.layout.dialog_xieyi_yinsi_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogXieyiYinsiStyleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss; if tv_ok is absent, for example,
    // three lookups succeed, the fourth leaves id at tv_ok, tv_title is never searched, and the
    // message names tv_ok.
    missingId: {
      id = R.id.ll_btn_bottom;
      LinearLayout llBtnBottom = (LinearLayout) rootView.findViewById(id);
      if (llBtnBottom == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      Button tvCancle = (Button) rootView.findViewById(id);
      if (tvCancle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      Button tvOk = (Button) rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a LinearLayout, else a
      // ClassCastException is thrown here.
      return new DialogXieyiYinsiStyleBinding((LinearLayout) rootView, llBtnBottom, tvCancle,
          tvContent, tvOk, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
