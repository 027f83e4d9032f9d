/*
 * Holds a point of interest's name and street as plain strings.
 */
package com.quaralia.cmp.kaoqin.model;

public class PoiModel {
	public String poiName;
	public String street;
}
