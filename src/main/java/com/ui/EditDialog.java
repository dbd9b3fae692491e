/*
 * Shows a centred, untitled dialog with a title, one text field and yes/no buttons. The
 * constructor looks up the views once, through initView. Callers chain the setters after
 * construction to fill in text and attach callbacks. onClick sends the yes button to
 * OnEditDialogClickListener along with the field's current text, and the no button to
 * OnDialogClickListener; both then dismiss the dialog. Since the dialog is not cancellable, these
 * two buttons are the only way this class closes it.
 */
package com.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cd.tyms.quanquanhuanchang.R;

public class EditDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;

    private TextView tvTitle;

    private TextView tvYes;

    private TextView tvNo;

    private LinearLayout llEdit;
    private EditText etHttp;

    private OnEditDialogClickListener mEditListener;

    private OnDialogClickListener mNoListener;

    public EditDialog(Context context) {
        super(context);
        // The cast throws ClassCastException if the dialog is built from a context that is not an
        // Activity, such as the application context.
        mActivity = (Activity) context;
        // Window features must be requested before setContentView below, so this step has to come
        // first. The transparent background lets the layout's own shape replace the default dialog
        // frame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(getLayoutId());
        initView();
        setCancelable(false);
    }

    protected void initView() {

        llEdit = findViewById(R.id.ll_edit_dig);
        tvTitle = findViewById(R.id.tv_title);
        etHttp = findViewById(R.id.et_http);
        tvYes = findViewById(R.id.tv_yes);
        tvNo = findViewById(R.id.tv_no);

        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        tvYes.setClickable(true);
        tvNo.setClickable(true);
    }

    public EditDialog setYesListener(OnEditDialogClickListener listener) {
        mEditListener = listener;
        return this;
    }

    public EditDialog setNolListener(OnDialogClickListener listener) {
        mNoListener = listener;
        return this;
    }

    public EditDialog setTitleText(String text) {
        tvTitle.setText(text);
        return this;
    }

    /**
     * Sets the field's starting content; onClick later reads whatever the user has left there.
     */
    public EditDialog setEditText(String title) {
        etHttp.setText(title);
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_yes:
                if (null != mEditListener) {
                    mEditListener.onClickEdit(view, etHttp.getText().toString());
                }
                // The dialog is dismissed after the callback whether or not a listener is set.
                dismiss();
                break;
            case R.id.tv_no:
                if (null != mNoListener) {
                    mNoListener.onClick(view);
                }
                dismiss();
                break;
        }
    }

    public interface OnEditDialogClickListener {
        void onClickEdit(View view, String s);
    }

    public interface OnDialogClickListener {
        void onClick(View view);
    }

    /**
     * A subclass may return a different layout, but it must contain every id initView looks up, or
     * findViewById returns null and the click listener setup fails.
     */
    protected int getLayoutId() {
        return R.layout.dialog_edit;
    }

}
