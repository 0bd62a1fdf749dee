/*
 * newInstance stores the four strings in the fragment's arguments, and onCreateView reads them
 * back when it builds the view. The four click listeners are kept in plain fields set through the
 * setters and are not part of the arguments. Each listener is read only when a click happens. A
 * null content selects the linked summary text that appendLink builds.
 */
package com.lorvivan.hicam.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorvivan.hicam.R;

/**
 * The consent dialog for the user agreement and privacy policy. Without a content text it shows
 * the agreement summary followed by two links, which call the user-agreement and privacy
 * listeners. Both buttons close the dialog before their listener runs.
 */
public class DialogAgreementfrag extends DialogFragment {
    public static final String TAG = "DialogAgreementfrag";
    private View.OnClickListener leftOnClickListener;
    private View.OnClickListener rightOnClickListener;
    private View.OnClickListener userAgreementListener;
    private View.OnClickListener privacyAgreementListener;
    private Handler mHandler;

    /**
     * The Bundle keys here must match the ones onCreateView reads. Pass a null content to get the
     * agreement summary with its two links instead of plain text.
     */
    public static DialogAgreementfrag newInstance(String title, String content,
                                                  String leftBtnName, String rightBtnName) {
        DialogAgreementfrag dialogFrag = new DialogAgreementfrag();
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
        // The window feature is requested before the fragment attaches its view as content,
        // because a window feature can only be requested before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_xieyi_yinsi_style, container, false);
        // Arguments exist only when the fragment was built through newInstance, so that path is
        // required before the view is created.
        Bundle arguments = getArguments();
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        Button leftBtn = (Button) rootView.findViewById(R.id.tv_cancle);
        Button rightBtn = (Button) rootView.findViewById(R.id.tv_ok);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener set, the click only closes the dialog.
                if (leftOnClickListener != null) {
                    leftOnClickListener.onClick(v);
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (rightOnClickListener != null) {
                    rightOnClickListener.onClick(v);
                }
            }
        });
        tvTitle.setText(arguments.getString("title"));
        leftBtn.setText(arguments.getString("leftBtnName"));
        rightBtn.setText(arguments.getString("rightBtnName"));
        String content = arguments.getString("content");
        // Only null selects the linked text. An empty string shows an empty content area.
        if (content != null) {
            tvContent.setText(content);
        } else {
            // The text is the summary, a newline, the user-agreement link, two spaces and then the
            // privacy link. Only the two link names carry spans, so taps anywhere else in the text
            // do nothing.
            SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.agreementContent));
            text.append("\n");
            appendLink(text, getString(R.string.agreementContent1), true);
            text.append("  ");
            appendLink(text, getString(R.string.agreementContent3), false);
            tvContent.setText(text);
            // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, and
            // both links would stay inert.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return rootView;
    }

    /**
     * The listener is read at click time, so it may be set after the dialog is shown.
     */
    private void appendLink(SpannableStringBuilder text, String name, final boolean userAgreement) {
        // The start is captured before the name is appended, so the span covers exactly the name.
        // For example, text of length 40 plus a 6-character name gives a span from 40 to 46.
        int start = text.length();
        text.append(name);
        // With EXCLUSIVE_EXCLUSIVE, the two spaces appended right after the first link do not
        // become part of its span.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                View.OnClickListener listener = userAgreement ? userAgreementListener : privacyAgreementListener;
                if (listener != null) {
                    listener.onClick(widget);
                }
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The left and right listeners run on their button's click, after dismiss(), and either one
     * may stay null.
     */
    public void setOnLeftClickListener(View.OnClickListener listener) {
        leftOnClickListener = listener;
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightOnClickListener = listener;
    }

    public void setOnUserAgreementListener(View.OnClickListener listener) {
        userAgreementListener = listener;
    }

    public void setOnPrivacyAgreementListener(View.OnClickListener listener) {
        privacyAgreementListener = listener;
    }
}
