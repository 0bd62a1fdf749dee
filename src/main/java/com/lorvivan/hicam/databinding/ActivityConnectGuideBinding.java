/*
 * Gives typed, non-null references to the six required views of the activity_connect_guide layout,
 * whose root is a RelativeLayout. inflate builds the tree and passes its root to bind. bind checks
 * the ids in order and either constructs the binding or throws a NullPointerException naming the
 * first missing view.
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

/**
 * A view binding class for the layout {@code activity_connect_guide.xml}.
 */
public final class ActivityConnectGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnTest;

  /**
   * The banner's class comes from the com.bigkoo.convenientbanner library; a view of that class
   * must carry the cb_test id for bind to succeed.
   */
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

  private ActivityConnectGuideBinding(@NonNull RelativeLayout rootView, @NonNull Button btnTest,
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
  public static ActivityConnectGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false so inflate returns the layout's own root for bind. A true
    // attachToParent requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_connect_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each null lookup breaks out with id still set to the failed id, which the code after the
    // block turns into the error message.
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

      // Only reached when all six views were found; the cast needs the root element to be a
      // RelativeLayout, else ClassCastException.
      return new ActivityConnectGuideBinding((RelativeLayout) rootView, btnTest, cbTest,
          indicator1, indicator2, tips1, tips2);
    }
    // The resource name, not the raw integer, goes into the message, so the missing view can be
    // found in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
