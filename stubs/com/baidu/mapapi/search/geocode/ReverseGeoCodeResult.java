// Stand-in for the Baidu map search SDK: the answer to a reverse geocoding query.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng location;
    private final String address;
    private final AddressComponent addressDetail;

    /** The parts of an address. */
    public static class AddressComponent {
        public final String province;
        public final String city;
        public final String district;

        AddressComponent(String province, String city, String district) {
            this.province = province;
            this.city = city;
            this.district = district;
        }
    }

    ReverseGeoCodeResult(LatLng location, String address, AddressComponent addressDetail) {
        this.location = location;
        this.address = address;
        this.addressDetail = addressDetail;
        // The outcome follows only whether address parts were given, not a reply from Baidu's
        // service as in the real SDK.
        this.error = addressDetail != null ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
