/*
 * Two overloads post a request through HttpHelper with the caller's callback. Any exception raised
 * while building or sending the request is printed and turned into an onFailure call, so callers
 * handle both outcomes in one place.
 */
package belvavia.com.runyutai.base;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import belvavia.com.runyutai.http.HttpHelper;
import belvavia.com.runyutai.utils.Constant;

public class BaseApi {
    /**
     * Exceptions thrown while building or posting the request are printed and handed to the
     * callback's onFailure.
     */
    public static void api(String account, String functionName, RequestCallBack<String> callBack) {
        try {
                HttpHelper.post(Constant.NetworkRequest(account, functionName), callBack);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFailure(new HttpException(e), e.getMessage());
        }
    }
    public static void api(String url,RequestCallBack<String> callBack) {
        try {
            // Every space is stripped before posting, so "a b" becomes "ab".
            url = url.replace(" ","");
            HttpHelper.post(url, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFailure(new HttpException(e), e.getMessage());
        }
    }
}
