/*
 * Only keeps copied points and colours; the real library also draws it.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maps library's polygon on a map: it keeps its points and colours.
 */
public final class Polygon {
	private final GoogleMap map;
	public final List<LatLng> points;
	public int strokeColor;
	public int fillColor;
	public float strokeWidth;

	public Polygon(GoogleMap map, PolygonOptions options) {
		this.map = map;
		this.points = new ArrayList<LatLng>(options.points);
		this.strokeColor = options.strokeColor;
		this.fillColor = options.fillColor;
		this.strokeWidth = options.strokeWidth;
	}

	public void remove() {
		map.polygons.remove(this);
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}
}
