/*
 * Opens the app's dialogs inside a Robolectric activity, uses their buttons and spans, and records
 * what each listener receives in got. EditDialog and OpenInputTextViewDialog are checked for the
 * text they hand back, and ProtocolDialog for the pages its links open. ProtocolDialog's agreement
 * box depends on the private static _appChannel, which two tests set through SystemUtilsTest and
 * tearDown resets so later tests see the default.
 */
package com.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cd.tyms.quanquanhuanchang.R;
import com.utils.PortraitWebViewActivity;
import com.utils.SystemUtilsTest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private AppActivity activity;
    /**
     * Listener output in call order, checked as a whole list at the end.
     */
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // _appChannel is static and outlives the activity, so it is reset after every test.
        SystemUtilsTest.setPrivate("_appChannel", "");
    }

    private static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void editDialogYesHandsTheTextAndNoCallsItsListener() {
        EditDialog d = new EditDialog(activity).setTitleText("Address").setEditText("http://a")
                .setYesListener((v, s) -> got.add(s)).setNolListener(v -> got.add("no"));
        d.show();
        assertEquals("Address", text(d, R.id.tv_title));
        assertEquals("http://a", text(d, R.id.et_http));
        ((EditText) d.findViewById(R.id.et_http)).setText("http://b");
        d.findViewById(R.id.tv_yes).performClick();
        assertFalse(d.isShowing());
        d.show();
        ((EditText) d.findViewById(R.id.et_http)).setText("");
        d.findViewById(R.id.tv_yes).performClick();
        d.show();
        d.findViewById(R.id.tv_no).performClick();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("http://b", "", "no"), got);
    }

    /**
     * OpenInputTextViewDialog expects its title, content and hint as UTF-8 Base64.
     */
    private static String b64(String s) {
        return java.util.Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void inputDialogShowsDecodedTextsAndLimitsLaterEdits() {
        OpenInputTextViewDialog d = new OpenInputTextViewDialog(activity);
        d.setOnClickListener(new OpenInputTextViewDialog.OnDialogClickListener() {
            public void onClickSure(String s) { got.add(s); }
            public void onClickCancel() { got.add("cancel"); }
        });
        d.show(b64("昵称"), b64("一个很长的名字"), b64("请输入"), 4);
        EditText edit = d.findViewById(R.id.edt_content);
        assertEquals("昵称", text(d, R.id.tv_title));
        assertEquals("一个很长的名字", edit.getText().toString());
        assertEquals("请输入", edit.getHint().toString());
        edit.getText().append("x");
        assertEquals("一个很长的名字", edit.getText().toString());
        // Typed text that is Base64 itself comes back as typed, cut to 4.
        edit.setText("YWJjZA");
        d.findViewById(R.id.tv_sure).performClick();
        assertEquals(Arrays.asList("YWJj"), got);
        assertFalse(d.isShowing());
    }

    private ProtocolDialog showProtocol() {
        ProtocolDialog d = new ProtocolDialog(activity).setSureListener(v -> got.add("sure"));
        d.show();
        return d;
    }

    @Test
    public void protocolTitlesOpenTheirPages() {
        TextView item = showProtocol().findViewById(R.id.tv_item);
        Spanned text = (Spanned) item.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] titles = {"乐园用户协议", "隐私政策"};
        String[] urls = {"http://h5.app.example/share_html/1_user.html",
                "http://h5.app.example/share_html/2_private.html"};
        assertEquals(2, spans.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());
            spans[i].onClick(item);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(PortraitWebViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(urls[i], started.getStringExtra("url"));
        }
    }

    @Test
    public void protocolOnToutiaoNeedsTheTick() throws Exception {
        SystemUtilsTest.setPrivate("_appChannel", "1");
        ProtocolDialog d = showProtocol();
        assertEquals(View.VISIBLE, d.findViewById(R.id.ckAgree).getVisibility());
        d.findViewById(R.id.tv_sure).performClick();
        assertTrue(got.isEmpty());
        assertTrue(d.isShowing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.ckAgree).performClick();
        d.findViewById(R.id.tv_sure).performClick();
        assertEquals(Arrays.asList("sure"), got);
        assertFalse(d.isShowing());
    }

    @Test
    public void protocolOnOtherChannelHasNoBox() throws Exception {
        SystemUtilsTest.setPrivate("_appChannel", "2");
        ProtocolDialog d = showProtocol();
        assertEquals(View.GONE, d.findViewById(R.id.ckAgree).getVisibility());
        d.findViewById(R.id.tv_sure).performClick();
        assertEquals(Arrays.asList("sure"), got);
        assertFalse(d.isShowing());
    }
}
