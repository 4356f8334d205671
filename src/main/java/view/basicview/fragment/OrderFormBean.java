/*
 * One order as Gson reads it from the server: its number, its status code and the status text that
 * the rows display.
 */
package view.basicview.fragment;

public class OrderFormBean {
    private String orderNum;
    private int status;
    private String statusName;

    public String getOrderNum() {
        return orderNum;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }
}
