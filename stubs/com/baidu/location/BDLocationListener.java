// Stand-in for the Baidu location SDK (a device): the listener a LocationClient reports its fix to.
package com.baidu.location;

public interface BDLocationListener {
    /** A failed fix arrives as null. */
    void onReceiveLocation(BDLocation location);
}
