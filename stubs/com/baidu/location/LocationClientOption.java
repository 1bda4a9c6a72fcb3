package com.baidu.location;

/** Replacement for Baidu's location options: whether an address is wanted and whether GNSS is used. */
public class LocationClientOption {
    boolean needAddress;
    boolean openGnss;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGnss(boolean openGnss) {
        this.openGnss = openGnss;
    }
}
