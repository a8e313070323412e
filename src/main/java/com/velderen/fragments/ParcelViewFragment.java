/*
 * Shows one parcel of a ParcelActivity: its owner, market and maximum price, water flag, buy
 * button, stats list and a small fixed map centred on the parcel. onCreateView adds the child map
 * fragment and restores the saved label text. onViewBound fills the labels, wires the buy and
 * owner listeners, sets up the map and rebuilds the stats list. The map is shared with the game
 * through setMap and handed back as null in onDestroyView. The owner, marketPrice, maxPrice and
 * stats fields hold the displayed values so that onSaveInstanceState can save them.
 */
package com.velderen.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.velderen.GameConfig;
import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.activities.ParcelActivity;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.Parcel;
import com.velderen.objects.Parcels;

import java.util.ArrayList;

public class ParcelViewFragment extends BaseFragment {


    /**
     * Id of the child map fragment, set once in onCreateView after the add transaction has run;
     * getMapFragment looks the map up by this id.
     */
    protected Integer mapId;

    public com.google.android.gms.maps.SupportMapFragment getMapFragment() {
        return (com.google.android.gms.maps.SupportMapFragment)
            getChildFragmentManager().
                findFragmentById(mapId);
    }

    /**
     * Can return null while the map is not ready, so setupMap and updateParcelOnMap check for
     * that.
     */
    public com.google.android.gms.maps.GoogleMap getMap() {
        return getMapFragment().getMap();
    }



    @Override
    public View onCreateView(LayoutInflater i, ViewGroup g, Bundle b) {
        super.onCreateView(i, g, b);
        View v = i.inflate(R.layout.parcelview, g, false);

        // the map fragment is added only once (a recreated fragment finds the restored one by its
        // tag); later lookups go through its id
        Fragment map = getChildFragmentManager().findFragmentByTag("map");
        if(mapId == null && map == null){
            map = com.google.android.gms.maps.SupportMapFragment.newInstance();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.pmapframe, map, "map");
            transaction.commit();
        }
        // Runs the add at once, so the new fragment has its id before mapId is read.
        getChildFragmentManager().executePendingTransactions();
        if(mapId == null) {
            mapId = map.getId();
        }
        // On recreation, the labels and stats show the values that onSaveInstanceState saved.
        if(b != null){
            TextView owner = findOwnerView(v);
            owner.setText(b.getString("owner"));
            TextView marketPrice = findMarketPriceView(v);
            marketPrice.setText(b.getString("marketprice"));
            TextView maxPrice = findMaxPriceView(v);
            maxPrice.setText(b.getString("maxprice"));
            stats = b.getParcelableArrayList("stats");
        }
        return v;
    }



   /**
    * Uses getView(), so the view must exist when this is called.
    */
   public ListView findParcelsList() {
       return (ListView) getView().findViewById(R.id.parcels);
   }

    public TextView findOwnerView(View v){
        if(v == null){
            v = getView();
        }
        TextView owner = (TextView) v.findViewById(R.id.owner);

        return owner;
    }

    public Parcel getParcel(BaseActivity c){
        return ((ParcelActivity)c).parcel;
    }

    public Boolean destroyed = false;
    @Override
    public void onCreate(Bundle b){
        super.onCreate(b);
    }


    @Override
    public void onViewBound(BaseActivity c, View v){
        Log.v("onLayOutFrag()", "");
        Parcel parcel = getParcel(c);
        // A null, empty or blank owner name shows "For Sale", and only another user's name gets a
        // profile link.
        if(parcel.ownerName == null || parcel.ownerName == "" || parcel.ownerName.trim().length() <= 0) {
            owner = "For Sale";
        }else{
            owner = parcel.ownerName;
            if(!parcel.ownerName.contentEquals(c.getUser().username)) {
                findOwnerView(v).setOnClickListener(
                    new OwnerClickListener(this, parcel)
                );
            }
        }



        if(parcel.marketPrice != null) {
            // Formatted with GameConfig.priceFormat and a leading dollar sign.
            marketPrice = "$" + GameConfig.priceFormat.format(parcel.marketPrice);
        }
        if(parcel.maxPrice != null){
            // The maximum price is floored: for example, 12.9 shows as "/$12".
            int roundedPrice = (int) Math.floor(parcel.maxPrice);
            maxPrice = "/$" + roundedPrice;

        }
        // Only a claimable parcel gets a buy listener, which buys only while it stays claimable.
        // Otherwise only the text is greyed.
        Button buyButton = findBuyButton();
        if(parcel.isClaimableBy(c.getUser(), c.getGame().getLastLatLng())){
            // Green marks a claimable parcel.
            buyButton.setBackgroundColor(Color.rgb(0, 0x77, 0x11));
            buyButton.setOnClickListener(
                new BuyClickListener(this, c, parcel, v)
            );

        }else {
            buyButton.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        }
        if(parcel.water){
            TextView isWaterLabel = findWaterView(v);
            isWaterLabel.setVisibility(View.VISIBLE);
        }


        // Both calls do nothing while the map is not ready.
        setupMap(c);
        updateParcelOnMap(parcel, c);




        // The labels are set from the fields, so the saved state and the screen show the same
        // text.
        TextView ownerLabel = findOwnerView(v);
        ownerLabel.setText(owner);

        TextView marketPriceLabel = findMarketPriceView(v);
        marketPriceLabel.setText(marketPrice);

        TextView maxPriceLabel = findMaxPriceView(v);
        maxPriceLabel.setText(maxPrice);

        updateStats(parcel, c);




    }

    /**
     * Entries for the stats list, saved as a parcelable list and restored in onCreateView.
     */
    public ArrayList stats;

    /**
     * Skipped when the fragment is detached, because the adapter needs the activity as its
     * context.
     */
    public void updateStats(Parcel parcel, BaseActivity c){
        if(getActivity() != null) {
            stats = parcel.buildStats(c.getUser(), c.getGame().lastLocation);
            findParcelsList().setAdapter(
                createStatsAdapter()
            );
        }
    }

    public ParcelStatAdapter createStatsAdapter(){
        return new ParcelStatAdapter(
            this,
            getActivity(),
            R.layout.parcelstat,
            stats
        );
    }

    /**
     * The map is handed to the game before the visible-region lookup and the sync request use it.
     * Without a map nothing is set up.
     */
    public void setupMap(BaseActivity c) {

        com.google.android.gms.maps.GoogleMap map = getMap();
        if(map == null){
            return;
        }
        // All gestures and on-map controls are turned off, so the map stays fixed on the parcel.
        map.getUiSettings().setRotateGesturesEnabled(false);

        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setIndoorLevelPickerEnabled(false);
        map.getUiSettings().setZoomGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setScrollGesturesEnabled(false);

        c.getGame().setMap(map);
        // Centres the camera on the parcel at zoom 14.
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder()
                        .target(getParcel(c).center())
                        .zoom(14.0f)
                        .build()
        ));
        // The visible parcels are collected only after the camera has moved, so they match what
        // the map shows.
        Parcels parcels = Parcels.fromVisibleRegion(
                c.getGame(),
                getMap()
        );
        String syncOnLoadIds = parcels.joinCollectReadyIds();
        // When the id list is null, no sync request is sent.
        if(syncOnLoadIds != null) {
            sendRequest(
                    new ParcelsCallback(this, parcels, c),
                    GameObjectType.Parcels,
                    "ids",
                    syncOnLoadIds,
                    "op",
                    "sync"
            );
        }
        c.getGame().setUsername(c.getUser().username);
        updateParcelOnMap(getParcel(c), c);
    }

    /**
     * Sets the game's username before drawing, then draws the parcel outline and flags the parcel;
     * nothing happens without a map.
     */
    public void updateParcelOnMap(Parcel parcel, BaseActivity c){
        if(getMap() != null) {
            c.getGame().setUsername(c.getUser().username);
            parcel.drawPolygon(getMap());
            parcel.setFlagged(true);
        }
    }

    /**
     * Relies on getView(), so the view must still exist.
     */
    public Button findBuyButton(){
        return (Button) getView().findViewById(R.id.buy);
    }



    public TextView findMaxPriceView(View v) {
        if(v==null){
            v = getView();
        }
        return (TextView) v.findViewById(R.id.maxprice);
    }

    /**
     * Display text kept from onViewBound for onSaveInstanceState, empty until a value is known.
     */
    public String owner = "";
    public String marketPrice = "";
    public String maxPrice = "";
    @Override
    public void onStart(){
        super.onStart();
    }
    public TextView findWaterView(View v) {
        if(v==null){
            v = getView();
        }
        return (TextView) v.findViewById(R.id.isWater);
    }


    public boolean stateSaved = false;

    /**
     * Saves the shown text and stats under the keys that onCreateView reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle b){
        super.onSaveInstanceState(b);
        b.putString("owner", owner);
        b.putString("marketprice", marketPrice);
        b.putString("maxprice", maxPrice);
        b.putParcelableArrayList("stats", stats);
        stateSaved = true;
    }

    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public void onDestroyView(){
        // Clears the map handed to the game in setupMap, since that map belonged to the destroyed
        // view.
        super.onDestroyView();
        ((BaseActivity)getActivity()).getGame().setMap(null);
        destroyed = true;
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    public TextView findMarketPriceView(View v) {
        if(v==null){
            v = getView();
        }
        return (TextView) v.findViewById(R.id.marketprice);
    }
}
