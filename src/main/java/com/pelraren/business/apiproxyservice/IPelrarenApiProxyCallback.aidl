package com.pelraren.business.apiproxyservice;

import com.pelraren.business.apiproxyservice.model.AidlCallbackBean;

interface IPelrarenApiProxyCallback {
    void onResult(in AidlCallbackBean result);
}
