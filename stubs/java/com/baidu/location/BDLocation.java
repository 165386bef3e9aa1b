// Stand-in for the Baidu location SDK (com.baidu.location), which Maven Central does not serve.
// Location is an outside service and is not rebuilt: the location reported comes from JVM system
// properties stub.location.city / stub.location.province / stub.location.lat / stub.location.lon
// (default: Beijing). Only what the project calls; written from the callers.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

    /** getLocType of a location found by GPS. */
    public static final int TypeGpsLocation = 61;
    /** getLocType of a location found from the offline cache. */
    public static final int TypeOffLineLocation = 66;
    /** getLocType of a location found over the network. */
    public static final int TypeNetWorkLocation = 161;

    private final String city;
    private final String province;
    private final double latitude;
    private final double longitude;
    private final String time;

    BDLocation(String city, String province, double latitude, double longitude) {
        this.city = city;
        this.province = province;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** The location set by the stub.location.* system properties. */
    static BDLocation fromSettings() {
        return new BDLocation(System.getProperty("stub.location.city", "北京市"),
                System.getProperty("stub.location.province", "北京市"),
                Double.parseDouble(System.getProperty("stub.location.lat", "39.915")),
                Double.parseDouble(System.getProperty("stub.location.lon", "116.404")));
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return TypeNetWorkLocation;
    }

    public String getTime() {
        return time;
    }
}
