// Stand-in for the WeChat open SDK (a billing service, not served): the API handle; there is no WeChat app behind it.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    void unregisterApp();

    boolean sendReq(PayReq req);
}
