package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the maps library's map fragment: a() makes one, P() gives its map. Its view is a
 * plain empty frame.
 */
public class k extends Fragment {
	private final GoogleMap map = new GoogleMap();

	public static k a() {
		return new k();
	}

	public GoogleMap P() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}
}
