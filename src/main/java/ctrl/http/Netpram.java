package ctrl.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/** The parameters of each request to the app's server. */
public class Netpram {
    private static JsonObject param(Object... keysAndValues) {
        JsonObject param = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            param.add((String) keysAndValues[i], new Gson().toJsonTree(keysAndValues[i + 1]));
        }
        return param;
    }

    /** 1101: one page of the user's orders of a type. */
    public static JsonObject getOrderForm(int type, int page, int size) {
        return param("type", type, "page", page, "size", size);
    }

    /** 1102: the bills of an order. */
    public static JsonObject getRepaymentPlan(String orderNum) {
        return param("orderNum", orderNum);
    }

    /** 1115: the QR code addresses of a bill. */
    public static JsonObject getQrCodeByBillNumNoAmount(String myBillNum, int qrType) {
        return param("myBillNum", myBillNum, "qrType", qrType);
    }

    /** 1116: a payment made by scanning a bill's QR code, with the address of its screenshot. */
    public static JsonObject tijiaoRequestParam(String myBillNum, int qrType, double payAmount, String url) {
        return param("myBillNum", myBillNum, "qrType", qrType, "payAmount", payAmount, "url", url);
    }
}
