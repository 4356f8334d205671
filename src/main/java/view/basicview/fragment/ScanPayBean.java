package view.basicview.fragment;

import java.io.Serializable;

/** A bill to pay by QR code: its number, the channel (1 Alipay, 2 WeChat) and the unpaid amount. */
public class ScanPayBean implements Serializable {
    private final String myBillNum;
    private final int qrType;
    private final String unpaidRentStr;

    public ScanPayBean(String myBillNum, int qrType, String unpaidRentStr) {
        this.myBillNum = myBillNum;
        this.qrType = qrType;
        this.unpaidRentStr = unpaidRentStr;
    }

    public String getMyBillNum() {
        return myBillNum;
    }

    public int getQrType() {
        return qrType;
    }

    public String getUnpaidRentStr() {
        return unpaidRentStr;
    }
}
