package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maps library's polygon on a map: a() removes it from its map, a(int) stroke
 * colour, b(int) fill colour, a(float) stroke width.
 */
public final class e {
	private final GoogleMap map;
	public final List<LatLng> points;
	public int strokeColor;
	public int fillColor;
	public float strokeWidth;

	public e(GoogleMap map, PolygonOptions options) {
		this.map = map;
		this.points = new ArrayList<LatLng>(options.points);
		this.strokeColor = options.strokeColor;
		this.fillColor = options.fillColor;
		this.strokeWidth = options.strokeWidth;
	}

	public void a() {
		map.polygons.remove(this);
	}

	public void a(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	public void b(int fillColor) {
		this.fillColor = fillColor;
	}

	public void a(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}
}
