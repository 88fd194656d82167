// Stand-in for the Baidu map SDK (a map renderer): a tapped point of interest (the blank map has none).
package com.baidu.mapapi.map;

public class MapPoi {
}
