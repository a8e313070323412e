package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.e;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maps library's map (a renderer, not rebuilt): it draws nothing, but keeps what is
 * put on it (polygons, ground overlays) and its camera. a(update) moves the camera, b(update)
 * animates it (here: at once); both tell the camera-change listener. b() gives the UI settings.
 */
public class GoogleMap {
	public final List<e> polygons = new ArrayList<e>();
	public final List<GroundOverlay> groundOverlays = new ArrayList<GroundOverlay>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
	/** Told of every camera move. */
	public f cameraChangeListener;
	/** Only kept: nothing here taps the map, a test calls it. */
	public g mapClickListener;

	public UiSettings b() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void a(CameraUpdate update) {
		camera = update.position;
		if (cameraChangeListener != null) {
			cameraChangeListener.a(camera);
		}
	}

	public void b(CameraUpdate update) {
		a(update);
	}

	public e a(PolygonOptions options) {
		e polygon = new e(this, options);
		polygons.add(polygon);
		return polygon;
	}

	public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
		GroundOverlay overlay = new GroundOverlay(this, options);
		groundOverlays.add(overlay);
		return overlay;
	}

	public Projection getProjection() {
		return new Projection(camera);
	}

	public void setOnCameraChangeListener(f listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapClickListener(g listener) {
		mapClickListener = listener;
	}
}
