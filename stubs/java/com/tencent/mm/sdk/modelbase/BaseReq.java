// Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk): the common type of requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
