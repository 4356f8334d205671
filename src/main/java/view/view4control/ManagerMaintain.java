package view.view4control;

/** The current car's maintenance record; none is loaded in this part of the app. */
public class ManagerMaintain {
    private static final ManagerMaintain instance = new ManagerMaintain();
    private Object maintainBean;

    public static ManagerMaintain getInstance() {
        return instance;
    }

    public Object getMaintainBean() {
        return maintainBean;
    }
}
