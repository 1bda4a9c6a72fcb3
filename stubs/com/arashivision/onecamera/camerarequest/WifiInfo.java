package com.arashivision.onecamera.camerarequest;

/** Stand-in for the camera SDK: the camera's own Wi-Fi network. */
public class WifiInfo {
    private final String ssid;
    private final String pwd;

    public WifiInfo(String ssid, String pwd) {
        this.ssid = ssid;
        this.pwd = pwd;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPwd() {
        return pwd;
    }
}
