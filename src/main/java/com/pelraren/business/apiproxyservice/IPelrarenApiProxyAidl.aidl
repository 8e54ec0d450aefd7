package com.pelraren.business.apiproxyservice;

import com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback;

interface IPelrarenApiProxyAidl {
    void command(String cmd, String param1, String param2, String param3, String param4);
    void command2(String cmd, String param1, String param2, String param3, String param4, IPelrarenApiProxyCallback callback);
    String get(String cmd, String param1, String param2, String param3, String param4);
    ParcelFileDescriptor getMemoryFile(String cmd, String param1, String param2, String param3, String param4);
}
