package belvavia.com.runyutai.alipayAPI;

import java.util.Map;

/**
 * The result map of PayTask.payV2. resultStatus "9000" means paid; result is the signed text the
 * server checks.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
