/*
 * Only points, colours and width; the real options take holes, z-index, visibility.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the maps library's polygon options: its points, colours and stroke width.
 */
public final class PolygonOptions {
	public final List<LatLng> points = new ArrayList<LatLng>();
	public int strokeColor = 0xff000000;
	public int fillColor = 0;
	public float strokeWidth = 10;

	public PolygonOptions add(LatLng... points) {
		this.points.addAll(Arrays.asList(points));
		return this;
	}

	public PolygonOptions strokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		return this;
	}

	public PolygonOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public PolygonOptions strokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		return this;
	}
}
