/*
 * Runs the world map screen. It embeds a map once, binds listeners to it, follows GPS updates and
 * keeps the parcel under the player selected. A fix flows through updateLocation, which may shift
 * it for drunk or wormhole users, centres the camera only on the first fix and hands the point to
 * updateCurrentParcel; that method either fetches the parcel or redraws it through refreshParcel.
 * The flags initialCentered, cameraAnimating and paused are shared with the listeners, and
 * onImprovementSelected turns a confirmed choice into a server order or a result for the caller.
 */
package com.velderen.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.activities.ParcelActivity;
import com.velderen.errors.GpsDisabledException;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.Improvement;
import com.velderen.objects.Parcel;
import com.velderen.objects.Parcels;
import com.velderen.objects.User;

/**
 * The world map: centred on the player, with the tiles in view and the tile underfoot.
 */
public class WorldFragment extends BaseFragment {
    /**
     * Id of the child map fragment, null until the first onCreateView adds it; getMap finds the
     * map through this id, so getMap needs onCreateView to have run first.
     */
    protected Integer mapId;
    /**
     * Created and registered for GPS once, in the first onViewBound; later bindings reuse it, so
     * no second listener is registered.
     */
    protected UserLocationListener locationListener;
    public boolean cameraAnimating = false;
    /**
     * Set after the first centring so later fixes leave the camera alone; refreshLocation clears
     * it so the next fix centres the camera again.
     */
    public boolean initialCentered = false;
    /**
     * Set in onPause and read in onResume, so visible parcels are reloaded only after a real
     * pause.
     */
    public boolean paused = false;
    public Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.worldfragment, container, false);
        // the map is added once; later lookups go through its id
        if (mapId == null) {
            Fragment map = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.wmapframe, map, "map").commit();
            // Runs the add at once, so the map fragment is attached and its id can be read on the
            // next line.
            getChildFragmentManager().executePendingTransactions();
            mapId = map.getId();
        }
        return view;
    }

    public GoogleMap getMap() {
        return ((SupportMapFragment) getChildFragmentManager().findFragmentById(mapId)).getMap();
    }

    @Override
    public void onViewBound(BaseActivity activity, View view) {
        GoogleMap map = getMap();
        // The map is handed to the game object before any listener or location update can use it.
        activity.getGame().setMap(map);
        map.setOnCameraChangeListener(new CameraChangeListener(this, activity, view));
        map.setOnMapClickListener(new MapClickListener(this, activity, view));
        view.findViewById(R.id.refresh).setOnClickListener(new WorldRefreshClickListener(this, activity));
        view.findViewById(R.id.bankButton).setOnClickListener(new BankClickListener(this));
        if (locationListener == null) {
            locationListener = new UserLocationListener(this, true, activity, view);
            // Asks for GPS fixes no more often than every 1000 ms and not for moves under 5
            // metres.
            activity.getGame().getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 5.0f, locationListener);
        }
        sendRequest(new WorldImprovementsCallback(this, activity), GameObjectType.Improvements);
        try {
            updateLocation(activity.getGame().getCurrentLocation(), activity, view, false);
        } catch (GpsDisabledException e) {
            activity.showGpsRequired();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            // back in view: the tiles in view and the tile underfoot as they now are
            loadParcelsInView((BaseActivity) getActivity(), getView());
        }
        paused = false;
        handler.postDelayed(new GpsPollTask(this, (BaseActivity) getActivity(), getView()), 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Centres the map on the player's position (shifted while drunk or in a wormhole) the first
     * time, then shows the tile there.
     */
    public void updateLocation(Location location, BaseActivity activity, View view, boolean animate) {
        if (location == null) {
            return;
        }
        // The game records the fix first; what it returns is then converted to map coordinates.
        LatLng latLng = activity.getGame().toLatLng(activity.getGame().updateLocation(location));
        User user = activity.getUser();
        if (user != null && (user.isDrunk() || user.isWormhole())) {
            // each pass takes the drunk drift one step further
            user.getLatitudeOffset();
            user.getLongitudeOffset();
            // Only the shifted point is used from here on, both for centring and for the parcel
            // lookup.
            latLng = user.applyOffset(latLng);
        }
        if (!initialCentered) {
            initialCentered = true;
            cameraAnimating = animate;
            CameraPosition position = new CameraPosition.Builder().target(latLng).zoom(16f).build();
            if (animate) {
                getMap().animateCamera(CameraUpdateFactory.newCameraPosition(position));
            } else {
                getMap().moveCamera(CameraUpdateFactory.newCameraPosition(position));
            }
        }
        // The parcel under the player is always fetched from the server here, even when the camera
        // did not move.
        updateCurrentParcel(latLng, activity, view, true);
    }

    /**
     * The tile at the position becomes the selected one; with fetch set it is asked for first.
     */
    public void updateCurrentParcel(LatLng latLng, BaseActivity activity, View view, boolean fetch) {
        // The point is snapped to its tile's code before the lookup, so any point inside a tile
        // gives the same parcel; a parcel is needed here because its id is read below.
        Parcel parcel = activity.getGame().getParcel(Parcel.encodeSnapped(latLng));
        activity.getGame().selectedParcel = parcel;
        if (fetch) {
            // Nothing is drawn in this branch; ParcelFetchCallback receives the point along with
            // the reply.
            sendRequest(new ParcelFetchCallback(this, activity, view, latLng), GameObjectType.Parcel, "id", parcel.id.toString());
        } else {
            refreshParcel(activity, view, latLng);
        }
    }

    /**
     * Shows the selected tile's owner and price; the buy button works while the player can
     * claim it from the reported position.
     */
    public void refreshParcel(BaseActivity activity, View view, LatLng latLng) {
        Parcel parcel = activity.getGame().selectedParcel;
        // Reads the game's selected parcel, so updateCurrentParcel must have set it first.
        parcel.drawPolygon(getMap());
        TextView owner = (TextView) view.findViewById(R.id.owner);
        owner.setText(parcel.ownerName == null ? "For Sale" : parcel.ownerName);
        owner.setOnClickListener(new ParcelClickListener(this, parcel));
        ((TextView) view.findViewById(R.id.marketprice)).setText(parcel.formatPrice());
        Button buy = (Button) view.findViewById(R.id.buy);
        // Whether the parcel can be claimed is judged from the game's last position, not from
        // latLng, which may carry the drunk offset.
        if (parcel.isClaimableBy(activity.getUser(), activity.getGame().getLastLatLng())) {
            buy.setEnabled(true);
            buy.setOnClickListener(new PurchaseClickListener(this, activity, view, parcel));
        } else {
            disableBuyButton(activity, view);
        }
    }

    public void disableBuyButton(BaseActivity activity, View view) {
        view.findViewById(R.id.buy).setEnabled(false);
    }

    public void loadParcelsInView(BaseActivity activity, View view) {
        Parcels parcels = Parcels.fromVisibleRegion(activity.getGame(), getMap());
        String ids = parcels.joinIds();
        if (ids != null) {
            // The sync reply goes to WorldParcelsCallback, which also selects the parcel under the
            // player again.
            sendRequest(new WorldParcelsCallback(this, parcels, activity, view), GameObjectType.Parcels, "op", "sync", "ids", ids);
        }
    }

    public void resetState() {
        ((BaseActivity) getActivity()).getGame().clearParcelSelection(getMap());
    }

    public void refreshLocation(BaseActivity activity) {
        // With the flag cleared, the fix below centres the camera again, this time animated.
        initialCentered = false;
        try {
            updateLocation(activity.getGame().getCurrentLocation(), activity, getView(), true);
        } catch (GpsDisabledException e) {
            activity.showGpsRequired();
        }
    }

    public void openParcel(Parcel parcel, BaseActivity activity) {
        Intent intent = new Intent(activity, ParcelActivity.class);
        intent.putExtra("parcel", parcel.id);
        startActivity(intent);
    }

    public void showConfirmDialog(String header, String tag, Parcel parcel, Improvement improvement, BaseActivity activity, boolean closeOnDone, boolean skipNotify) {
        new TargetConfirmDialog(this, header, "Yes", "No", activity, parcel, improvement, closeOnDone, skipNotify).show(getFragmentManager(), tag);
    }

    /**
     * With closeOnDone on a screen started for a result, the chosen tile goes back to the asking
     * screen, which completes the action. Otherwise the world buys the tile by airstrike (no
     * improvement) or ships the improvement to it.
     */
    public void onImprovementSelected(BaseActivity activity, Long parcelId, Improvement improvement, boolean closeOnDone, boolean skipNotify) {
        // When closeOnDone is true and activity.returning is set, no order is sent and skipNotify
        // has no effect.
        if (closeOnDone && activity.returning != null) {
            Intent result = new Intent();
            if (activity.getIntent().getExtras() != null) {
                // The caller's own extras are copied into the result, so they come back along with
                // the chosen id.
                result.putExtras(activity.getIntent().getExtras());
            }
            result.putExtra("result", parcelId.longValue());
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
            return;
        }
        Parcel parcel = activity.getGame().getParcel(parcelId);
        if (improvement == null) {
            // With no improvement, the parcel is bought outright and use_airstrike is set.
            sendRequest(new TargetPurchaseCallback(this, activity, parcel), GameObjectType.ServerUpdatesPack, "op", "purchaseParcel", "id", parcelId.toString(), "use_airstrike", "true");
        } else {
            // A shipment sends the improvement id, the target parcel and its neighbours' ids; its
            // reply goes to the same callback as a purchase.
            sendRequest(new TargetPurchaseCallback(this, activity, parcel), GameObjectType.ServerUpdatesPack, "op", "ship", "improvement", improvement.improvementId.toString(), "parcel", parcelId.toString(), "nearby", parcel.neighbors().joinIds());
        }
        // The toast only confirms that the request was sent; the outcome arrives later in
        // TargetPurchaseCallback.
        if (!skipNotify) {
            showShortToast(activity, "Order sent");
        }
    }
}
