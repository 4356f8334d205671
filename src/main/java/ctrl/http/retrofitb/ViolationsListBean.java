package ctrl.http.retrofitb;

import java.util.List;

import model.ViolationItemBean;

/** One page of violations, with the count of all of them. */
public class ViolationsListBean {
    private int total;
    private List<ViolationItemBean> records;

    public int getTotal() {
        return total;
    }

    public List<ViolationItemBean> getRecords() {
        return records;
    }
}
