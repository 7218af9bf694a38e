/*
 * Inherits all WeChat callback handling from the Umeng WXCallbackActivity unchanged.
 */
package belvavia.com.runyutai.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
