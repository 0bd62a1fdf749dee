/*
 * Gives typed access to the 32 child views of the debug screen layout, whose root is a
 * LinearLayout: three SeekBars, a set of Buttons and TextViews, and two nested LinearLayouts.
 * inflate builds R.layout.activity_debug and passes the tree to bind, and bind can also be called
 * on a tree that is already inflated. bind looks the views up in a fixed order and builds the
 * binding only when all 32 are found; otherwise it throws, naming the first absent id. The object
 * holds only these final references and keeps no other state.
 */
package com.lorvivan.hicam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvivan.hicam.R;

public final class ActivityDebugBinding implements ViewBinding {
  /**
   * This is the same view that was passed to bind. It is kept typed as LinearLayout so getRoot can
   * return it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names follow the ids. SeekBarFile keeps the capital first letter of R.id.SeekBarFile,
   * while snake_case ids such as file_value become camelCase names such as fileValue.
   */
  @NonNull
  public final SeekBar SeekBarFile;

  @NonNull
  public final SeekBar SeekBarLive;

  @NonNull
  public final SeekBar SeekBarNetwork;

  @NonNull
  public final Button btnAutoTestToggle;

  @NonNull
  public final Button btnConnectModelToggle;

  @NonNull
  public final Button btnDecodeToggle;

  @NonNull
  public final Button btnHudToggle;

  @NonNull
  public final Button btnPlackBackModelToggle;

  @NonNull
  public final Button btnPreviewModelToggle;

  @NonNull
  public final Button btnSpeechActivate;

  @NonNull
  public final Button btnUserFeedBack;

  @NonNull
  public final Button clearLog;

  @NonNull
  public final TextView devModel;

  @NonNull
  public final TextView fileValue;

  /**
   * findViewById is generic, so the cast to LinearLayout happens at the assignment in bind. A view
   * with this id but of another type therefore fails there with ClassCastException, not with the
   * missing-view error.
   */
  @NonNull
  public final LinearLayout hideLayout;

  @NonNull
  public final LinearLayout layoutHud;

  @NonNull
  public final TextView liveValue;

  @NonNull
  public final TextView logState;

  @NonNull
  public final Button logToggle;

  @NonNull
  public final TextView networkValue;

  @NonNull
  public final Button sendLog;

  @NonNull
  public final Button sendLogConnect;

  @NonNull
  public final Button sendLogPreview;

  @NonNull
  public final Button sendLogSpeech;

  @NonNull
  public final Button sendLogTest;

  @NonNull
  public final Button sendLogUtl;

  @NonNull
  public final TextView tvAutoTestToggle;

  @NonNull
  public final TextView tvConnectModelToggle;

  @NonNull
  public final TextView tvDecodeToggle;

  @NonNull
  public final TextView tvHudToggle;

  @NonNull
  public final TextView tvPlackBackModelToggle;

  @NonNull
  public final TextView tvPreviewModelToggle;

  /**
   * Stores its arguments in the same order bind resolves them. It does no checks, because bind has
   * already rejected any null.
   */
  private ActivityDebugBinding(@NonNull LinearLayout rootView, @NonNull SeekBar SeekBarFile,
      @NonNull SeekBar SeekBarLive, @NonNull SeekBar SeekBarNetwork,
      @NonNull Button btnAutoTestToggle, @NonNull Button btnConnectModelToggle,
      @NonNull Button btnDecodeToggle, @NonNull Button btnHudToggle,
      @NonNull Button btnPlackBackModelToggle, @NonNull Button btnPreviewModelToggle,
      @NonNull Button btnSpeechActivate, @NonNull Button btnUserFeedBack,
      @NonNull Button clearLog, @NonNull TextView devModel, @NonNull TextView fileValue,
      @NonNull LinearLayout hideLayout, @NonNull LinearLayout layoutHud,
      @NonNull TextView liveValue, @NonNull TextView logState, @NonNull Button logToggle,
      @NonNull TextView networkValue, @NonNull Button sendLog, @NonNull Button sendLogConnect,
      @NonNull Button sendLogPreview, @NonNull Button sendLogSpeech, @NonNull Button sendLogTest,
      @NonNull Button sendLogUtl, @NonNull TextView tvAutoTestToggle,
      @NonNull TextView tvConnectModelToggle, @NonNull TextView tvDecodeToggle,
      @NonNull TextView tvHudToggle, @NonNull TextView tvPlackBackModelToggle,
      @NonNull TextView tvPreviewModelToggle) {
    this.rootView = rootView;
    this.SeekBarFile = SeekBarFile;
    this.SeekBarLive = SeekBarLive;
    this.SeekBarNetwork = SeekBarNetwork;
    this.btnAutoTestToggle = btnAutoTestToggle;
    this.btnConnectModelToggle = btnConnectModelToggle;
    this.btnDecodeToggle = btnDecodeToggle;
    this.btnHudToggle = btnHudToggle;
    this.btnPlackBackModelToggle = btnPlackBackModelToggle;
    this.btnPreviewModelToggle = btnPreviewModelToggle;
    this.btnSpeechActivate = btnSpeechActivate;
    this.btnUserFeedBack = btnUserFeedBack;
    this.clearLog = clearLog;
    this.devModel = devModel;
    this.fileValue = fileValue;
    this.hideLayout = hideLayout;
    this.layoutHud = layoutHud;
    this.liveValue = liveValue;
    this.logState = logState;
    this.logToggle = logToggle;
    this.networkValue = networkValue;
    this.sendLog = sendLog;
    this.sendLogConnect = sendLogConnect;
    this.sendLogPreview = sendLogPreview;
    this.sendLogSpeech = sendLogSpeech;
    this.sendLogTest = sendLogTest;
    this.sendLogUtl = sendLogUtl;
    this.tvAutoTestToggle = tvAutoTestToggle;
    this.tvConnectModelToggle = tvConnectModelToggle;
    this.tvDecodeToggle = tvDecodeToggle;
    this.tvHudToggle = tvHudToggle;
    this.tvPlackBackModelToggle = tvPlackBackModelToggle;
    this.tvPreviewModelToggle = tvPreviewModelToggle;
  }

  /**
   * Returns the LinearLayout root: the view to pass to setContentView or to add to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's layout_* attributes are not
   * turned into LayoutParams, and nothing is attached.
   */
  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, because with attachToRoot true it would return the
    // parent rather than the new root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, since findViewById checks the view
   * itself and all its descendants. The order of lookups only decides which id is reported when
   * several are missing.
   */
  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id before calling findViewById, so at any break, id names exactly the
    // view that was not found.
    missingId: {
      id = R.id.SeekBarFile;
      SeekBar SeekBarFile = rootView.findViewById(id);
      if (SeekBarFile == null) {
        break missingId;
      }

      id = R.id.SeekBarLive;
      SeekBar SeekBarLive = rootView.findViewById(id);
      if (SeekBarLive == null) {
        break missingId;
      }

      id = R.id.SeekBarNetwork;
      SeekBar SeekBarNetwork = rootView.findViewById(id);
      if (SeekBarNetwork == null) {
        break missingId;
      }

      id = R.id.btnAutoTestToggle;
      Button btnAutoTestToggle = rootView.findViewById(id);
      if (btnAutoTestToggle == null) {
        break missingId;
      }

      id = R.id.btnConnectModelToggle;
      Button btnConnectModelToggle = rootView.findViewById(id);
      if (btnConnectModelToggle == null) {
        break missingId;
      }

      id = R.id.btnDecodeToggle;
      Button btnDecodeToggle = rootView.findViewById(id);
      if (btnDecodeToggle == null) {
        break missingId;
      }

      id = R.id.btnHudToggle;
      Button btnHudToggle = rootView.findViewById(id);
      if (btnHudToggle == null) {
        break missingId;
      }

      id = R.id.btnPlackBackModelToggle;
      Button btnPlackBackModelToggle = rootView.findViewById(id);
      if (btnPlackBackModelToggle == null) {
        break missingId;
      }

      id = R.id.btnPreviewModelToggle;
      Button btnPreviewModelToggle = rootView.findViewById(id);
      if (btnPreviewModelToggle == null) {
        break missingId;
      }

      id = R.id.btnSpeechActivate;
      Button btnSpeechActivate = rootView.findViewById(id);
      if (btnSpeechActivate == null) {
        break missingId;
      }

      id = R.id.btnUserFeedBack;
      Button btnUserFeedBack = rootView.findViewById(id);
      if (btnUserFeedBack == null) {
        break missingId;
      }

      id = R.id.clearLog;
      Button clearLog = rootView.findViewById(id);
      if (clearLog == null) {
        break missingId;
      }

      id = R.id.devModel;
      TextView devModel = rootView.findViewById(id);
      if (devModel == null) {
        break missingId;
      }

      id = R.id.file_value;
      TextView fileValue = rootView.findViewById(id);
      if (fileValue == null) {
        break missingId;
      }

      id = R.id.hide_layout;
      LinearLayout hideLayout = rootView.findViewById(id);
      if (hideLayout == null) {
        break missingId;
      }

      id = R.id.layoutHud;
      LinearLayout layoutHud = rootView.findViewById(id);
      if (layoutHud == null) {
        break missingId;
      }

      id = R.id.live_value;
      TextView liveValue = rootView.findViewById(id);
      if (liveValue == null) {
        break missingId;
      }

      id = R.id.logState;
      TextView logState = rootView.findViewById(id);
      if (logState == null) {
        break missingId;
      }

      id = R.id.logToggle;
      Button logToggle = rootView.findViewById(id);
      if (logToggle == null) {
        break missingId;
      }

      id = R.id.network_value;
      TextView networkValue = rootView.findViewById(id);
      if (networkValue == null) {
        break missingId;
      }

      id = R.id.sendLog;
      Button sendLog = rootView.findViewById(id);
      if (sendLog == null) {
        break missingId;
      }

      id = R.id.sendLogConnect;
      Button sendLogConnect = rootView.findViewById(id);
      if (sendLogConnect == null) {
        break missingId;
      }

      id = R.id.sendLogPreview;
      Button sendLogPreview = rootView.findViewById(id);
      if (sendLogPreview == null) {
        break missingId;
      }

      id = R.id.sendLogSpeech;
      Button sendLogSpeech = rootView.findViewById(id);
      if (sendLogSpeech == null) {
        break missingId;
      }

      id = R.id.sendLogTest;
      Button sendLogTest = rootView.findViewById(id);
      if (sendLogTest == null) {
        break missingId;
      }

      id = R.id.sendLogUtl;
      Button sendLogUtl = rootView.findViewById(id);
      if (sendLogUtl == null) {
        break missingId;
      }

      // The six tv* lookups come last. A layout missing both a tv* view and any earlier view
      // reports the earlier one, and fixing it may then reveal the tv* one.
      id = R.id.tvAutoTestToggle;
      TextView tvAutoTestToggle = rootView.findViewById(id);
      if (tvAutoTestToggle == null) {
        break missingId;
      }

      id = R.id.tvConnectModelToggle;
      TextView tvConnectModelToggle = rootView.findViewById(id);
      if (tvConnectModelToggle == null) {
        break missingId;
      }

      id = R.id.tvDecodeToggle;
      TextView tvDecodeToggle = rootView.findViewById(id);
      if (tvDecodeToggle == null) {
        break missingId;
      }

      id = R.id.tvHudToggle;
      TextView tvHudToggle = rootView.findViewById(id);
      if (tvHudToggle == null) {
        break missingId;
      }

      id = R.id.tvPlackBackModelToggle;
      TextView tvPlackBackModelToggle = rootView.findViewById(id);
      if (tvPlackBackModelToggle == null) {
        break missingId;
      }

      id = R.id.tvPreviewModelToggle;
      TextView tvPreviewModelToggle = rootView.findViewById(id);
      if (tvPreviewModelToggle == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeed. The cast throws ClassCastException if rootView
      // is not a LinearLayout. The arguments must stay in constructor order: many share a type, so
      // a swap would still compile and would bind the wrong view to a field.
      return new ActivityDebugBinding((LinearLayout) rootView, SeekBarFile, SeekBarLive,
          SeekBarNetwork, btnAutoTestToggle, btnConnectModelToggle, btnDecodeToggle, btnHudToggle,
          btnPlackBackModelToggle, btnPreviewModelToggle, btnSpeechActivate, btnUserFeedBack,
          clearLog, devModel, fileValue, hideLayout, layoutHud, liveValue, logState, logToggle,
          networkValue, sendLog, sendLogConnect, sendLogPreview, sendLogSpeech, sendLogTest,
          sendLogUtl, tvAutoTestToggle, tvConnectModelToggle, tvDecodeToggle, tvHudToggle,
          tvPlackBackModelToggle, tvPreviewModelToggle);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, ending in
    // id/tvHudToggle if only that view is absent. It throws Resources.NotFoundException for an id
    // the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an exception rather than as a null field, so callers can rely on
    // every public field being non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
