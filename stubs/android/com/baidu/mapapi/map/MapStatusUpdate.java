// Stand-in for the Baidu Map SDK's map camera change (nothing is rendered here).
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
