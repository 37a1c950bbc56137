// Stand-in for the WeChat open SDK (a billing service, not served): hands out an API that reaches no WeChat app, so nothing is ever paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            /** No WeChat app is installed, so registration fails. */
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public void unregisterApp() {
            }

            /** The request is not sent anywhere: no payment happens and no result ever comes back. */
            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
