// Stand-in for the Baidu location SDK (com.baidu.location), which Maven Central does not serve.
// Location is an outside service and is not rebuilt: the location reported comes from JVM system
// properties stub.location.city / stub.location.province / stub.location.lat / stub.location.lon
// (default: Beijing). Only what the project calls; written from the callers.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
