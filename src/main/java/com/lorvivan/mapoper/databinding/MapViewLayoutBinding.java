/*
 * Binds the views of the map_view_layout resource to typed fields so callers can reach each child
 * without doing their own lookups. Both inflate overloads inflate the layout and hand the root to
 * bind. bind looks up every required child by ID and stops at the first one it cannot find,
 * throwing with that ID's resource name. Otherwise it builds a holder around a FrameLayout root.
 * Every public field is final and set once in the private constructor, so a binding always
 * reflects the view tree it was created from.
 */
package com.lorvivan.mapoper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.lorvivan.mapoper.R;
import com.lorvivan.mapoper.view.DashboardView4;

/**
 * Each instance points into one view tree: the root passed to bind and the descendants found under
 * it.
 */
public final class MapViewLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the root to FrameLayout before
   * storing it here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout infoViewLayout;

  @NonNull
  public final TextView lableAcceleration;

  @NonNull
  public final TextView lableAltitude;

  @NonNull
  public final TextView lablePosition;

  @NonNull
  public final TextView lableRelativeAlt;

  @NonNull
  public final ImageButton mapToggle;

  /**
   * Typed with the imported com.amap MapView, which is why the Google map view below has to be
   * written with its fully qualified name.
   */
  @NonNull
  public final MapView mapViewGaud;

  /**
   * Fully qualified because the simple name MapView is already taken by the com.amap import.
   */
  @NonNull
  public final com.google.android.gms.maps.MapView mapViewGoogle;

  @NonNull
  public final RelativeLayout mapViewLayout;

  @NonNull
  public final ImageButton offlineMap;

  @NonNull
  public final ImageView rssi;

  @NonNull
  public final ImageButton toggleContent;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final ImageButton trackLocation;

  @NonNull
  public final TextView tvRssi;

  @NonNull
  public final TextView valueAcceleration;

  @NonNull
  public final TextView valueAltitude;

  @NonNull
  public final TextView valuePosition;

  @NonNull
  public final TextView valueRelativeAlt;

  /**
   * A DashboardView4 custom view, looked up like every other child.
   */
  @NonNull
  public final DashboardView4 valueSpeed;

  /**
   * Private so that instances come only from bind, which has already checked that none of these
   * arguments is null. The parameter order must match the constructor call at the end of bind.
   */
  private MapViewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout infoViewLayout, @NonNull TextView lableAcceleration,
      @NonNull TextView lableAltitude, @NonNull TextView lablePosition,
      @NonNull TextView lableRelativeAlt, @NonNull ImageButton mapToggle,
      @NonNull MapView mapViewGaud, @NonNull com.google.android.gms.maps.MapView mapViewGoogle,
      @NonNull RelativeLayout mapViewLayout, @NonNull ImageButton offlineMap,
      @NonNull ImageView rssi, @NonNull ImageButton toggleContent, @NonNull RelativeLayout topBar,
      @NonNull ImageButton trackLocation, @NonNull TextView tvRssi,
      @NonNull TextView valueAcceleration, @NonNull TextView valueAltitude,
      @NonNull TextView valuePosition, @NonNull TextView valueRelativeAlt,
      @NonNull DashboardView4 valueSpeed) {
    this.rootView = rootView;
    this.infoViewLayout = infoViewLayout;
    this.lableAcceleration = lableAcceleration;
    this.lableAltitude = lableAltitude;
    this.lablePosition = lablePosition;
    this.lableRelativeAlt = lableRelativeAlt;
    this.mapToggle = mapToggle;
    this.mapViewGaud = mapViewGaud;
    this.mapViewGoogle = mapViewGoogle;
    this.mapViewLayout = mapViewLayout;
    this.offlineMap = offlineMap;
    this.rssi = rssi;
    this.toggleContent = toggleContent;
    this.topBar = topBar;
    this.trackLocation = trackLocation;
    this.tvRssi = tvRssi;
    this.valueAcceleration = valueAcceleration;
    this.valueAltitude = valueAltitude;
    this.valuePosition = valuePosition;
    this.valueRelativeAlt = valueRelativeAlt;
    this.valueSpeed = valueSpeed;
  }

  /**
   * Returns the same root object that bind received.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout parameters written on the root in XML are not resolved
   * against any container, and the returned tree is detached.
   */
  @NonNull
  public static MapViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is applied by a separate addView instead of being passed to LayoutInflater, so
   * the inflated root is what gets bound; inflating with true would return the parent instead.
   * parent must be non-null when attachToParent is true. Passing a parent with false still lets
   * the inflater generate layout params from it.
   */
  @NonNull
  public static MapViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return MapViewLayoutBinding.bind(root);
  }

  @NonNull
  public static MapViewLayoutBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being looked up, so when a lookup fails, the code after the
    // labelled block knows which view was missing.
    int id;
    // A labelled block used as a forward jump: any break skips the constructor call and lands on
    // the error path below.
    missingId: {
      id = R.id.infoViewLayout;
      // The order of the checks only decides which missing ID is reported first. For example, if
      // both infoViewLayout and topBar are absent, the error names infoViewLayout.
      RelativeLayout infoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoViewLayout == null) {
        break missingId;
      }

      id = R.id.lableAcceleration;
      TextView lableAcceleration = ViewBindings.findChildViewById(rootView, id);
      if (lableAcceleration == null) {
        break missingId;
      }

      id = R.id.lableAltitude;
      TextView lableAltitude = ViewBindings.findChildViewById(rootView, id);
      if (lableAltitude == null) {
        break missingId;
      }

      id = R.id.lablePosition;
      TextView lablePosition = ViewBindings.findChildViewById(rootView, id);
      if (lablePosition == null) {
        break missingId;
      }

      id = R.id.lableRelativeAlt;
      TextView lableRelativeAlt = ViewBindings.findChildViewById(rootView, id);
      if (lableRelativeAlt == null) {
        break missingId;
      }

      id = R.id.mapToggle;
      ImageButton mapToggle = ViewBindings.findChildViewById(rootView, id);
      if (mapToggle == null) {
        break missingId;
      }

      id = R.id.mapViewGaud;
      MapView mapViewGaud = ViewBindings.findChildViewById(rootView, id);
      if (mapViewGaud == null) {
        break missingId;
      }

      id = R.id.mapViewGoogle;
      // Looked up by ID like the rest; only the declared type differs from the AMap view above.
      com.google.android.gms.maps.MapView mapViewGoogle = ViewBindings.findChildViewById(rootView, id);
      if (mapViewGoogle == null) {
        break missingId;
      }

      id = R.id.mapViewLayout;
      RelativeLayout mapViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapViewLayout == null) {
        break missingId;
      }

      id = R.id.offlineMap;
      ImageButton offlineMap = ViewBindings.findChildViewById(rootView, id);
      if (offlineMap == null) {
        break missingId;
      }

      id = R.id.rssi;
      ImageView rssi = ViewBindings.findChildViewById(rootView, id);
      if (rssi == null) {
        break missingId;
      }

      id = R.id.toggleContent;
      ImageButton toggleContent = ViewBindings.findChildViewById(rootView, id);
      if (toggleContent == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.trackLocation;
      ImageButton trackLocation = ViewBindings.findChildViewById(rootView, id);
      if (trackLocation == null) {
        break missingId;
      }

      id = R.id.tvRssi;
      TextView tvRssi = ViewBindings.findChildViewById(rootView, id);
      if (tvRssi == null) {
        break missingId;
      }

      id = R.id.valueAcceleration;
      TextView valueAcceleration = ViewBindings.findChildViewById(rootView, id);
      if (valueAcceleration == null) {
        break missingId;
      }

      id = R.id.valueAltitude;
      TextView valueAltitude = ViewBindings.findChildViewById(rootView, id);
      if (valueAltitude == null) {
        break missingId;
      }

      id = R.id.valuePosition;
      TextView valuePosition = ViewBindings.findChildViewById(rootView, id);
      if (valuePosition == null) {
        break missingId;
      }

      id = R.id.valueRelativeAlt;
      TextView valueRelativeAlt = ViewBindings.findChildViewById(rootView, id);
      if (valueRelativeAlt == null) {
        break missingId;
      }

      id = R.id.valueSpeed;
      DashboardView4 valueSpeed = ViewBindings.findChildViewById(rootView, id);
      if (valueSpeed == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The cast throws ClassCastException if the
      // bound root is not a FrameLayout.
      return new MapViewLayoutBinding((FrameLayout) rootView, infoViewLayout, lableAcceleration,
          lableAltitude, lablePosition, lableRelativeAlt, mapToggle, mapViewGaud, mapViewGoogle,
          mapViewLayout, offlineMap, rssi, toggleContent, topBar, trackLocation, tvRssi,
          valueAcceleration, valueAltitude, valuePosition, valueRelativeAlt, valueSpeed);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the view as it appears in the XML rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
