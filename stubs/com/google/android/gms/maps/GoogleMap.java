package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maps library's map (a renderer, not rebuilt): it draws nothing, but keeps what is
 * put on it (polygons, ground overlays) and its camera. moveCamera moves the camera, animateCamera
 * animates it (here: at once); both tell the camera-change listener.
 */
public class GoogleMap {
	public final List<Polygon> polygons = new ArrayList<Polygon>();
	public final List<GroundOverlay> groundOverlays = new ArrayList<GroundOverlay>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
	/** Told of every camera move. */
	public OnCameraChangeListener cameraChangeListener;
	/** Only kept: nothing here taps the map, a test calls it. */
	public OnMapClickListener mapClickListener;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon(this, options);
		// The public polygons and groundOverlays lists belong to this stub, for reading back what
		// was added; the library's map has no such lists.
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

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/** Told of the camera's new position after each move. */
	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	/** Told of the point where the map was tapped. */
	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}
}
