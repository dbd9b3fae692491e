/*
 * Receives WeChat's callbacks, which arrive as intents that start this activity. Both onCreate and
 * onNewIntent pass the intent to the IWXAPI, and the IWXAPI calls back onReq or onResp on this
 * object. onResp picks the WeChatAuth handler by response class: a login code, a share result, or
 * a business view type and message. Every callback ends by finishing the activity, so it closes
 * again as soon as it has relayed the answer.
 */
package com.cd.tyms.quanquanhuanchang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.wechat.WeChatAuth;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers login, share and business view requests by starting this activity; the answers
 * are handed on to WeChatAuth.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate; onNewIntent only runs on an activity that already exists, so it finds
     * the IWXAPI set.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id as WeChatAuth.registerApp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the newest intent rather than the one that first started the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response class falls through to finish without reaching WeChatAuth.
        if (resp instanceof SendAuth.Resp) {
            WeChatAuth.getInstance().onRspLogin(resp.errCode, ((SendAuth.Resp) resp).code);
        } else if (resp instanceof SendMessageToWX.Resp) {
            WeChatAuth.getInstance().onRspShare(resp.errCode);
        } else if (resp instanceof WXOpenBusinessView.Resp) {
            WXOpenBusinessView.Resp businessResp = (WXOpenBusinessView.Resp) resp;
            WeChatAuth.getInstance().onRspBusiness(businessResp.businessType, businessResp.extMsg);
        }
        finish();
    }
}
