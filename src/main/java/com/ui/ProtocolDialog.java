/*
 * Builds a non-cancellable consent dialog that explains the user agreement and privacy policy. A
 * second line turns the two bracketed titles into links that open pages in
 * PortraitWebViewActivity. The constructor runs initView once, and initView uses the SystemUtils
 * channel check to decide whether an agree checkbox is shown. onClick repeats that same check, so
 * the checkbox can block the sure button only when it is visible. Sure and cancel each call their
 * own optional listener and then dismiss the dialog, unless the sure click is blocked.
 */
package com.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cd.tyms.quanquanhuanchang.R;
import com.utils.PortraitWebViewActivity;
import com.utils.SystemUtils;

public class ProtocolDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    private LinearLayout mLinearRoot;
    private LinearLayout mLinearButton;

    private TextView mTextTitle;
    private TextView mTextMessage;

    private TextView mTextSure;
    private TextView mTextCancel;
    private TextView mTextItem;
    private CheckBox ckAgree;

    private OnDialogClickListener mSureListener;

    private OnDialogClickListener mCancelListener;

    public ProtocolDialog(Context context) {
        super(context, R.style.dialog);
        // The cast throws ClassCastException for a context that is not an Activity. mActivity is
        // the context for the web page launches and the toast.
        mActivity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(getLayoutId());
        initView();
    }

    protected void initView() {
        setCancelable(false);
        ckAgree = findViewById(R.id.ckAgree);
        // The checkbox is visible only when the channel check returns true. onClick tests the
        // channel again instead of reading the checkbox's visibility.
        if (SystemUtils.isToutiaoChannel()){
            //头条渠道显示勾选框
            ckAgree.setVisibility(View.VISIBLE);
        }else {
            ckAgree.setVisibility(View.GONE);
        }
        mLinearButton = findViewById(R.id.ll_button);
        mLinearRoot = findViewById(R.id.ll_dialog);

        mTextTitle = findViewById(R.id.tv_title);
        mTextMessage = findViewById(R.id.tv_message);
        mTextSure = findViewById(R.id.tv_sure);
        mTextCancel = findViewById(R.id.tv_cancel);
        mTextItem = findViewById(R.id.tv_item);
        mTextSure.setOnClickListener(this);
        mTextCancel.setOnClickListener(this);
        mTextSure.setClickable(true);
        mTextCancel.setClickable(true);

        String userAgreement="《乐园用户协议》";
        String privacyPolicy="《隐私政策》";
        String protocol_privity = userAgreement + "和" + privacyPolicy;

        // The message and the link line both use protocol_privity. The offsets below come from
        // indexOf, so renaming a title updates both texts and the link ranges together.
        mTextMessage.setText("感谢您信任并使用乐园APP\n我们将依据"
                + protocol_privity
                + "来帮助您了解我们在收集、使用、存储等您的相关信息情况以及您享有的相关权利。我们会采用业内领先的安全技术来保护您的个人信息。");

        String str = "您可阅读" + protocol_privity + "来了解详细的信息。";
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // Spans skip the brackets. userAgreement is 8 chars at index 4, so the link covers 5 to
        // 11, the 6 chars inside 《》.
        int textStartIndex1 = str.indexOf(userAgreement) + 1;
        int textEndIndex1 = textStartIndex1 + userAgreement.length() - 2;

        // privacyPolicy starts at 13, after userAgreement and 和, so 14 to 18 covers its 4 inner
        // chars. These offsets assume each title is wrapped in one bracket pair; without the
        // brackets the +1 and -2 would cut off real characters.
        int textStartIndex2 = str.indexOf(privacyPolicy) + 1;
        int textEndIndex2 = textStartIndex2 + privacyPolicy.length() - 2;

        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PortraitWebViewActivity.showWebWithContext(mActivity,
                        "http://h5.app.example/share_html/1_user.html");
            }
        };
        // setSpan treats the end index as exclusive, so each range stops just before the closing
        // bracket.
        style.setSpan(userAgreementSpan, textStartIndex1, textEndIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PortraitWebViewActivity.showWebWithContext(mActivity,
                        "http://h5.app.example/share_html/2_private.html");
            }
        };
        style.setSpan(privacyPolicySpan, textStartIndex2, textEndIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The colour spans reuse the link ranges, so exactly the clickable characters are
        // highlighted.
        style.setSpan(new ForegroundColorSpan(0xff4183c4), textStartIndex1, textEndIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(0xff4183c4), textStartIndex2, textEndIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // the links would do nothing.
        mTextItem.setMovementMethod(LinkMovementMethod.getInstance());
        mTextItem.setText(style);
    }

    public ProtocolDialog setSureListener(OnDialogClickListener listener) {
        mSureListener = listener;
        return this;
    }

    public ProtocolDialog setCancelListener(OnDialogClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        if (R.id.tv_sure == view.getId()) {
            // When the box is unticked, the method returns before the listener and dismiss run, so
            // the dialog stays open for the user to tick it.
            if (SystemUtils.isToutiaoChannel()){
                if (!ckAgree.isChecked()){
                    //头条渠道，同意选项未选中
                    Toast.makeText(mActivity, "请先同意用户协议和隐私政策", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            if (null != mSureListener) {
                mSureListener.onClick(view);
            }
            dismiss();

        } else if (R.id.tv_cancel == view.getId()) {
            if (null != mCancelListener) {
                mCancelListener.onClick(view);
            }
            // Cancel is never gated, so declining always closes the dialog after its listener
            // runs.
            dismiss();
        }

    }

    public interface OnDialogClickListener {
        void onClick(View view);
    }

    /**
     * A subclass layout must provide every id initView looks up, including ckAgree and tv_item, or
     * the setup calls fail on null views.
     */
    protected int getLayoutId() {
        return R.layout.dialog_protocol;
    }

}
