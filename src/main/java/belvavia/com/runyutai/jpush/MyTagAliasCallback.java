/*
 * Gets the push SDK's reply to an alias request and writes it to the error log in both cases.
 */
package belvavia.com.runyutai.jpush;

import java.util.Set;

import belvavia.com.runyutai.utils.LogUtils;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Logs whether the push alias was set (code 0) or not.
 */
public class MyTagAliasCallback implements TagAliasCallback {

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        if (responseCode == 0) {
            LogUtils.e("JPush", "alias set: " + alias);
        } else {
            // Any non-zero code counts as a failure, and the alias and code go into the same line.
            LogUtils.e("JPush", "alias \"" + alias + "\" not set, code " + responseCode);
        }
    }
}
