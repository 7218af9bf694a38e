package belvavia.com.runyutai.base;

import com.lidroid.xutils.http.callback.RequestCallBack;

import belvavia.com.runyutai.http.HttpHelper;
import belvavia.com.runyutai.utils.Constant;

public class BaseApi {
    /**
     * Exceptions thrown while building or posting the request are only printed, so a failure here
     * may never reach the callback.
     */
    public static void api(String account, String functionName, RequestCallBack<String> callBack) {
        try {
                HttpHelper.post(Constant.NetworkRequest(account, functionName), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void api(String url,RequestCallBack<String> callBack) {
        try {
            // Every space is removed from the whole URL, including those inside query values.
            url = url.replace(" ","");
            HttpHelper.post(url, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
