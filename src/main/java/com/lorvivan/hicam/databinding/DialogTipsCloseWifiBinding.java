/*
 * Gives typed access to the views of the dialog_tips_close_wifi layout: two buttons and a title
 * text. Both inflate overloads end in bind, which looks each child up once and either builds an
 * immutable holder whose getRoot is the outer LinearLayout or throws naming the first missing id.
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

public final class DialogTipsCloseWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ibConnect;

  @NonNull
  public final Button ibUndo;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogTipsCloseWifiBinding(@NonNull LinearLayout rootView, @NonNull Button ibConnect,
      @NonNull Button ibUndo, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.ibConnect = ibConnect;
    this.ibUndo = ibUndo;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipsCloseWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipsCloseWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because inflate with true would return the parent instead of the
    // new root, and bind needs the root; the parent still supplies layout params. attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_tips_close_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipsCloseWifiBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the resource that was missing.
    missingId: {
      id = R.id.ibConnect;
      Button ibConnect = (Button) rootView.findViewById(id);
      if (ibConnect == null) {
        break missingId;
      }

      id = R.id.ibUndo;
      Button ibUndo = (Button) rootView.findViewById(id);
      if (ibUndo == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = (TextView) rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      return new DialogTipsCloseWifiBinding((LinearLayout) rootView, ibConnect, ibUndo,
          tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
