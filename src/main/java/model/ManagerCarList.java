package model;

/** The user's cars; the current one is filled in when the user signs in. */
public class ManagerCarList {
    public static class CarInfo {
        public long ide;
        public String num;
    }

    private static final ManagerCarList instance = new ManagerCarList();
    private final CarInfo currentCar = new CarInfo();

    public static ManagerCarList getInstance() {
        return instance;
    }

    public CarInfo getCurrentCar() {
        return currentCar;
    }
}
