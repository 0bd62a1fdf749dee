/*
 * Gives typed, non-null references to the six required views of the activity_about_client layout.
 * inflate builds the view tree and hands its root to bind, which looks up each id in turn. bind
 * throws a NullPointerException naming the first missing one, and constructs the binding only when
 * all are present.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnelor.cameralib.ui.Cicle;
import com.lorvivan.hicam.R;

/**
 * A view binding class for the layout {@code activity_about_client.xml}.
 */
public final class ActivityAboutClientBinding implements ViewBinding {
  /**
   * A LinearLayout because bind casts the given root to that type; returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layoutCheckUpgrade;

  @NonNull
  public final LinearLayout layoutXieyi;

  @NonNull
  public final Cicle redDot;

  @NonNull
  public final TextView textBuildDate;

  @NonNull
  public final TextView textCheckUpdate;

  @NonNull
  public final TextView textClientVersion;

  private ActivityAboutClientBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout layoutCheckUpgrade, @NonNull LinearLayout layoutXieyi,
      @NonNull Cicle redDot, @NonNull TextView textBuildDate, @NonNull TextView textCheckUpdate,
      @NonNull TextView textClientVersion) {
    this.rootView = rootView;
    this.layoutCheckUpgrade = layoutCheckUpgrade;
    this.layoutXieyi = layoutXieyi;
    this.redDot = redDot;
    this.textBuildDate = textBuildDate;
    this.textCheckUpdate = textCheckUpdate;
    this.textClientVersion = textClientVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutClientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so inflate returns the layout's own root. Attaching is done
    // by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_about_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutClientBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layoutCheckUpgrade;
      RelativeLayout layoutCheckUpgrade = rootView.findViewById(id);
      if (layoutCheckUpgrade == null) {
        break missingId;
      }

      // The id keeps its underscore while the field is camel-cased, so a search for one name will
      // not find the other.
      id = R.id.layout_xieyi;
      LinearLayout layoutXieyi = rootView.findViewById(id);
      if (layoutXieyi == null) {
        break missingId;
      }

      id = R.id.redDot;
      // Assigning the lookup to a Cicle casts it, so a view of another class under this id fails
      // with ClassCastException rather than the missing-view message.
      Cicle redDot = rootView.findViewById(id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.textBuildDate;
      TextView textBuildDate = rootView.findViewById(id);
      if (textBuildDate == null) {
        break missingId;
      }

      id = R.id.textCheckUpdate;
      TextView textCheckUpdate = rootView.findViewById(id);
      if (textCheckUpdate == null) {
        break missingId;
      }

      id = R.id.textClientVersion;
      TextView textClientVersion = rootView.findViewById(id);
      if (textClientVersion == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast requires the layout's root element to
      // be a LinearLayout.
      return new ActivityAboutClientBinding((LinearLayout) rootView, layoutCheckUpgrade,
          layoutXieyi, redDot, textBuildDate, textCheckUpdate, textClientVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
