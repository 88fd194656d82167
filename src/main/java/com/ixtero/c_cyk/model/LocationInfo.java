/*
 * Public location fields with no accessors; coordinates default to 0.0 and text to empty strings,
 * so an unset position reads as 0,0 rather than null.
 */
package com.ixtero.c_cyk.model;

import java.io.Serializable;

/**
 * 描述: 位置信息
 */

public class LocationInfo implements Serializable {
    public double latitude = 0.0;// 纬度
    public double longitude = 0.0;// 经度
    public double latitudeE6 = 0.0;// 百度纬度
    public double longitudeE6 = 0.0;// 百度经度
    public String address = "";
    public String streetNumber = "";
    public String street = "";
    public String district = "";
    public String city= "";
    public String province = "";
}
