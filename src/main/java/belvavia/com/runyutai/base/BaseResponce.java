package belvavia.com.runyutai.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer envelope: {"success":bool,"code":int,"message":"...","data":{...}}.
 */
public class BaseResponce {
    private boolean success;
    private int code;
    private String message;
    private String data;

    /**
     * Never null: text that can't be parsed gives success false, code 0 and empty data.
     */
    public static BaseResponce getBaseResponse(String json) {
        BaseResponce responce = new BaseResponce();
        try {
            JSONObject object = new JSONObject(json);
            responce.success = object.optBoolean("success");
            responce.code = object.optInt("code");
            responce.message = object.optString("message");
            responce.data = object.optString("data");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            responce.message = "";
            responce.data = "";
        }
        return responce;
    }

    public boolean getSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The raw JSON text of the "data" member.
     */
    public String getdata() {
        return data;
    }
}
