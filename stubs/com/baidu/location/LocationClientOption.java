// Stand-in for the Baidu location SDK (a device): the options a LocationClient is given (kept, not acted on).
package com.baidu.location;

public class LocationClientOption {
    public static final int NetWorkFirst = 2;

    private boolean openGps;
    private String addrType;
    private String coorType;
    private int priority;
    private String prodName;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }
}
