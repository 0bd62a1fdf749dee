/*
 * Wraps one server_file_item tree: its LinearLayout root plus a button and a text view found by
 * ID. Either inflate overload builds the tree and delegates to bind. bind checks both children in
 * order and throws naming the first one missing.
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

public final class ServerFileItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDownloadFile;

  @NonNull
  public final TextView textFileName;

  private ServerFileItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnDownloadFile,
      @NonNull TextView textFileName) {
    this.rootView = rootView;
    this.btnDownloadFile = btnDownloadFile;
    this.textFileName = textFileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation, so the root is returned either way. parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.server_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerFileItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the ID of the missing view.
    int id;
    missingId: {
      // btnDownloadFile is checked before textFileName, so if both are absent the message names
      // btnDownloadFile.
      id = R.id.btnDownloadFile;
      Button btnDownloadFile = rootView.findViewById(id);
      if (btnDownloadFile == null) {
        break missingId;
      }

      id = R.id.textFileName;
      TextView textFileName = rootView.findViewById(id);
      if (textFileName == null) {
        break missingId;
      }

      return new ServerFileItemBinding((LinearLayout) rootView, btnDownloadFile, textFileName);
    }
    // getResourceName turns the failed int ID into its resource name for the message, such as one
    // ending in id/textFileName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
