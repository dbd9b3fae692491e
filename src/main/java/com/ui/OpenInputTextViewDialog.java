/*
 * Shows a non-cancellable input dialog whose title, starting text and hint come through
 * show(String, String, String, int), each passed through Base64.decodeSendStr before display. That
 * call also caps the input length, shows the window, moves the cursor to the end and raises the
 * soft keyboard shortly afterwards. The sure and cancel buttons report through one
 * OnDialogClickListener, with sure passing the field's current text, and both then dismiss the
 * dialog.
 */
package com.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cd.tyms.quanquanhuanchang.R;
import com.utils.Base64;

public class OpenInputTextViewDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    private TextView mTextTitle;
    private TextView mTextSure;
    private TextView mTextCancel;

    private EditText mEdtContent;

    private OnDialogClickListener onClickListener;


    public OpenInputTextViewDialog(Context context) {
        super(context, R.style.openinputtextviewdialog);
        // The cast throws ClassCastException for a context that is not an Activity.
        mActivity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_openinputtextview);
        initView();
    }

    protected void initView() {
        // Both the back key and touches outside the dialog are disabled, so only the two buttons
        // close it from here.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTextTitle = findViewById(R.id.tv_title);
        mEdtContent = findViewById(R.id.edt_content);

        mTextSure = findViewById(R.id.tv_sure);
        mTextCancel = findViewById(R.id.tv_cancel);
        mTextSure.setOnClickListener(this);
        mTextCancel.setOnClickListener(this);
    }

    public void show(String title, String edt_content, String edt_hint, int length) {
        mTextTitle.setText(Base64.decodeSendStr(title));
        mEdtContent.setText(Base64.decodeSendStr(edt_content));
        mEdtContent.setHint(Base64.decodeSendStr(edt_hint));

        // Replaces any earlier filter array, so each show call sets its own maximum number of
        // characters the field can hold.
        mEdtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        show();
        mEdtContent.setFocusable(true);
        mEdtContent.setFocusableInTouchMode(true);
        // Puts the cursor after the preset text, so typing appends instead of inserting at the
        // start.
        mEdtContent.setSelection(mEdtContent.getText().length());
        mEdtContent.requestFocus();
        //然后弹出软键盘
        mEdtContent.postDelayed(() -> {
            // Runs 200 ms later so the keyboard request comes after show() has attached and
            // focused the window. SHOW_IMPLICIT asks for the keyboard without forcing it.
            InputMethodManager imm = (InputMethodManager) mEdtContent.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEdtContent, InputMethodManager.SHOW_IMPLICIT);
        }, 200);
    }

    public void setOnClickListener(OnDialogClickListener listener) {
        onClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                if (null != onClickListener) {
                    onClickListener.onClickSure(mEdtContent.getText().toString());
                }
                // Dismissal follows the callback even when no listener is set.
                dismiss();
                break;
            case R.id.tv_cancel:
                if (null != onClickListener) {
                    onClickListener.onClickCancel();
                }
                dismiss();
                break;
        }
    }

    public interface OnDialogClickListener {
        void onClickSure(String edt_content);

        void onClickCancel();
    }
}
