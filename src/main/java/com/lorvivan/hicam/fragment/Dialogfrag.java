/*
 * Shows a modal message dialog with up to two buttons and no title bar. newInstance stores the
 * title, content and button labels in the argument bundle, and onCreateView reads them back when
 * the view is built. The click listeners set through the setters are looked up only at click time,
 * so they may be set before or after the dialog is shown. setContent changes the text only once
 * the view exists.
 */
package com.lorvivan.hicam.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivan.hicam.R;

public class Dialogfrag extends DialogFragment {
	public static final String TAG = "Dialogfrag";
	private TextView tvTitle;
	private TextView tvContent;
	private Button leftBtn;
	private Button rightBtn;
	private View.OnClickListener leftOnClickListener;
	private View.OnClickListener rightOnclickListener;
	private String leftBtnName;
	private String rightBtnName;
	private Handler mHandler;
	/**
	 * Caller-assigned identifier kept only for getDialogId; it stays -1 until setDialogId is
	 * called.
	 */
	private int dialogId = -1;
	private LinearLayout btnLayout;

	public static Dialogfrag newInstance(String title, String content,
			String leftBtnName, String rightBtnName) {
		Dialogfrag dialogFrag = new Dialogfrag();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("content", content);
		bundle.putString("leftBtnName", leftBtnName);
		bundle.putString("rightBtnName", rightBtnName);
		dialogFrag.setArguments(bundle);
		return dialogFrag;
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the window do not close the dialog, so it has to be closed through a
		// button or another cancel path.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.wifi_go_system_set, container, false);
		Bundle arguments = getArguments();
		tvTitle = (TextView)rootView.findViewById(R.id.tvDialogTitle);
		tvContent = (TextView)rootView.findViewById(R.id.content);
		leftBtn = (Button)rootView.findViewById(R.id.leftBtn);
		rightBtn = (Button)rootView.findViewById(R.id.rightBtn);
		btnLayout = (LinearLayout)rootView.findViewById(R.id.btnLayout);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissal happens first and whether or not a listener was set; the listener then
				// receives the clicked button.
				dismiss();
				if (leftOnClickListener != null) {
					leftOnClickListener.onClick(v);
				}
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (rightOnclickListener != null) {
					rightOnclickListener.onClick(v);
				}
			}
		});
		tvContent.setText(arguments.getString("content"));
		leftBtnName = arguments.getString("leftBtnName");
		rightBtnName = arguments.getString("rightBtnName");

		// A null or empty label hides its button; e.g. newInstance(t, c, null, "OK") shows only
		// the right button.
		if (TextUtils.isEmpty(leftBtnName)) {
			leftBtn.setVisibility(View.GONE);
		} else {
			leftBtn.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(rightBtnName)) {
			rightBtn.setVisibility(View.GONE);
		} else {
			rightBtn.setVisibility(View.VISIBLE);
		}

		// With both labels empty, the whole button row is hidden, leaving just the title and
		// content.
		if (leftBtn.getVisibility() == View.GONE && rightBtn.getVisibility() == View.GONE) {
			btnLayout.setVisibility(View.GONE);
		} else {
			btnLayout.setVisibility(View.VISIBLE);
		}
		tvTitle.setText(arguments.getString("title"));
		leftBtn.setText(leftBtnName);
		rightBtn.setText(rightBtnName);

		return rootView;
	}

	public void setContent(String content) {
		// tvContent is assigned in onCreateView, so a call before the view is created is silently
		// ignored and the bundled content is shown instead.
		if (tvContent != null) {
			tvContent.setText(content);
		}
	}

	public int getDialogId() {
		return dialogId;
	}

	public void setDialogId(int dialogId) {
		this.dialogId = dialogId;
	}

	public void setOnLeftClickListener(View.OnClickListener listener) {
		leftOnClickListener = listener;
	}

	public void setOnRightClickListener(View.OnClickListener listener) {
		rightOnclickListener = listener;
	}

}
