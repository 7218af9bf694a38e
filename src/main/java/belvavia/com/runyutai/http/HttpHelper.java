package belvavia.com.runyutai.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpHelper {

    /**
     * Sends a bodyless POST; every parameter travels in the URL's query.
     */
    public static void post(String url, RequestCallBack<String> callBack) {
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, callBack);
    }
}
