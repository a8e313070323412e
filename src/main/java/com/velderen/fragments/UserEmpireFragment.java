/*
 * Shows one user's empire: a child map with that user's parcels drawn and flagged, a header with
 * count and area, and a paged list of parcels. onViewBound picks the user, either the account
 * holder under AccountActivity or the UserView's user. It then paints from any parcels already
 * known and requests the current page. Tapping a list row sets selectedParcel and focuses the map,
 * and the manage button opens that parcel. The user, the selected parcel and the current-user flag
 * go into the saved state bundle.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.velderen.R;
import com.velderen.activities.AccountActivity;
import com.velderen.activities.BaseActivity;
import com.velderen.activities.UserView;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.Parcel;
import com.velderen.objects.Parcels;
import com.velderen.objects.User;

import java.text.DecimalFormat;

public class UserEmpireFragment extends BaseFragment {
    /**
     * Id of the child SupportMapFragment. getMapFragment and getMap look the map up by it, so both
     * depend on onCreateView having set it.
     */
    protected Integer mapFragmentId;
    /**
     * The parcel last tapped in the list. ManageClickListener does nothing while it is null.
     */
    public Parcel selectedParcel;
    public User user;
    /**
     * True when bound to an AccountActivity. In that case the manage button keeps its layout
     * label; otherwise it reads "View".
     */
    public boolean isCurrentUser;
    /**
     * The page of parcels currently shown. While it is null, updateView falls back to
     * user.parcels.
     */
    Parcels parcels;
    /**
     * Shared format with at most two decimals, so 3.14159 prints as "3.14" and 2.0 prints as "2".
     */
    public static DecimalFormat milesFormat = new DecimalFormat("0.##");

    /**
     * 1-based page of the parcel listing. EmpireParcelsCallback overwrites it with the page the server
     * returns.
     */
    int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A saved user marks a restorable state. onViewBound assigns user and isCurrentUser again
        // whenever it runs, so selectedParcel is what this mainly preserves.
        if (savedInstanceState != null && savedInstanceState.getParcelable("user") != null) {
            isCurrentUser = savedInstanceState.getBoolean("isCU");
            selectedParcel = savedInstanceState.getParcelable("parcel");
            user = savedInstanceState.getParcelable("user");
        }

        View view = inflater.inflate(R.layout.userempire, container, false);

        // mapFragmentId also acts as the guard. Once set, later view creations reuse the existing
        // map and do not add another; a recreated fragment takes the restored map's id.
        Fragment restoredMap = getChildFragmentManager().findFragmentByTag("map");
        if (mapFragmentId == null && restoredMap != null) {
            mapFragmentId = restoredMap.getId();
        } else if (mapFragmentId == null) {
            com.google.android.gms.maps.SupportMapFragment map = com.google.android.gms.maps.SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.pemapframe, map, "map").commit();
            mapFragmentId = map.getId();
        }

        // Forces the queued add to run now, so findFragmentById(mapFragmentId) can find the map as
        // soon as this method returns.
        getChildFragmentManager().executePendingTransactions();

        return view;
    }

    /**
     * These view getters accept null and then search in getView() instead.
     */
    protected TextView getOwnerText(View view) {
        if (view == null)
            view = this.getView();
        return ((TextView) view.findViewById(R.id.owner));
    }

    public com.google.android.gms.maps.SupportMapFragment getMapFragment() {
        return (com.google.android.gms.maps.SupportMapFragment) this.getChildFragmentManager().findFragmentById(mapFragmentId);
    }

    /**
     * Animates to the parcel's center with a fixed camera of zoom 14, tilt 45 and bearing 30, the
     * same tilt and bearing that focusOnParcels uses.
     */
    public void focusOnParcel(Parcel parcel) {
        LatLng ll = parcel.center();
        CameraPosition cameraPosition = new CameraPosition.Builder().target(ll).zoom(14f).tilt(45f).bearing(30f).build();
        getMap().animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Marks the game's parcels owned by this user, draws and flags each given parcel on the map,
     * and then frames their center.
     */
    public void focusOnParcels(Parcels parcels, BaseActivity activity) {
        activity.getGame().markParcelsOwnedBy(user.username);
        for (Parcel mp : parcels) {
            mp.drawPolygon(getMap());
            mp.setFlagged(true);
        }
        LatLng ll = parcels.center();
        // Zoom drops one level per doubling of parcels.getWidth(), i.e. 14.5 - log2(x). For example, x =
        // 1 gives 14.5 and x = 4 gives 12.5.
        double zoomLevel = 14.5 - Math.log(parcels.getWidth()) / Math.log(2);
        CameraPosition cameraPosition = new CameraPosition.Builder().target(ll).zoom((float) zoomLevel).tilt(45f).bearing(30f).build();
        getMap().animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    protected TextView getParcelCountText(View view) {
        if (view == null)
            view = this.getView();
        return ((TextView) view.findViewById(R.id.parcelcount));
    }

    /**
     * Goes through getMapFragment, so mapFragmentId must be set and the map attached.
     */
    public com.google.android.gms.maps.GoogleMap getMap() {
        return getMapFragment().getMap();
    }

    /**
     * The adapter holds this fragment, so its row taps can set selectedParcel and call
     * focusOnParcel here.
     */
    public ParcelAdapter createParcelAdapter(Parcels parcels, BaseActivity activity) {
        return new ParcelAdapter(this, activity, parcels);
    }

    /**
     * Fills the header, count, area and list, falling back to user.parcels when nothing is loaded
     * yet. Map and list update only while getActivity() is non-null. Paging is bound once there are parcels.
     */
    public void updateView(View view, BaseActivity activity) {
        if (view == null)
            view = this.getView();
        if (view != null) {
            // The owner name is set even when no parcels are known yet.
            getOwnerText(view).setText(user.username);
            // The fallback applies only while nothing has been loaded. After a page arrives, later
            // calls keep that page instead of user.parcels.
            if (parcels == null && user.parcels != null)
                parcels = user.parcels;
            if (parcels != null) {
                if (getActivity() != null) {
                    focusOnParcels(parcels, activity);
                    getParcelCountText(view).setText(String.valueOf(parcels.getCount()) + " Parcels");
                    getSqmText(view).setText(" / " + milesFormat.format(parcels.getArea()) + " miles");
                    getParcelsList(view).setAdapter(createParcelAdapter(parcels, activity));
                }
            }
            // Called even when parcels is null, in which case bindPaging changes nothing.
            bindPaging(view, activity);
        }
    }

    @Override
    public void onViewBound(BaseActivity activity, View view) {
        // isInstance also counts subclasses of AccountActivity. Any other activity must be a
        // UserView, or the cast below throws ClassCastException.
        isCurrentUser = AccountActivity.class.isInstance(activity);
        if (!isCurrentUser) {
            user = ((UserView) activity).user;
            getManageButton(view).setText("View");
        } else {
            user = activity.getUser();
        }

        getManageButton(view).setOnClickListener(new ManageClickListener(this));
        updateView(view, activity);
        // updateView paints what is already known first, and loadParcels then asks for the current
        // page, whose reply arrives later.
        loadParcels(view, activity);
    }

    protected TextView getPageNameText(View view) {
        if (view == null)
            view = this.getView();
        return ((TextView) view.findViewById(R.id.pageName));
    }

    public void nextPage(View view, BaseActivity activity) {
        // Stops at parcels.pageCount. On page 2 of 3 the page becomes 3 and that page is
        // requested; on page 3 of 3 nothing happens.
        if (page != parcels.pageCount) {
            page++;
            loadParcels(view, activity);
        }
    }

    protected ImageView getPrevPageButton(View view) {
        if (view == null)
            view = this.getView();
        return ((ImageView) view.findViewById(R.id.prevPage));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void previousPage(View view, BaseActivity activity) {
        // Stops at page 1. From page 2 it requests page 1.
        if (page != 1) {
            page--;
            loadParcels(view, activity);
        }
    }

    protected ImageView getNextPageButton(View view) {
        if (view == null)
            view = this.getView();
        return (ImageView) view.findViewById(R.id.nextPage);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Neither the parcels page nor mapFragmentId is saved. The map is found again by its "map"
        // tag, and parcels come from a new request.
        savedInstanceState.putParcelable("user", user);
        savedInstanceState.putParcelable("parcel", selectedParcel);
        savedInstanceState.putBoolean("isCU", isCurrentUser);
    }

    /**
     * Requests one page of this user's parcels. The reply replaces parcels and page through
     * EmpireParcelsCallback.
     */
    public void loadParcels(View view, BaseActivity activity) {
        // Sends the page field as it stands, so nextPage and previousPage change it before calling
        // here.
        sendRequest(new EmpireParcelsCallback(this, view, activity), GameObjectType.Parcels, "op", "belonging_to", "page", String.valueOf(page), "user", user.username);
    }

    protected TextView getSqmText(View view) {
        if (view == null)
            view = this.getView();
        return ((TextView) view.findViewById(R.id.sqm));
    }

    protected ListView getParcelsList(View view) {
        if (view == null)
            view = this.getView();
        return ((ListView) view.findViewById(R.id.parcels));
    }

    protected Button getManageButton(View view) {
        if (view == null)
            view = this.getView();
        return ((Button) view.findViewById(R.id.manage));
    }

    /**
     * The buttons dim to 0.2 alpha at either end and show 0.7 otherwise, so page 1 of 3 dims only
     * previous. Listeners are bound once parcels arrive.
     */
    public void bindPaging(View view, BaseActivity activity) {
        if (parcels != null) {
            // Shows the current page over the page count, for example "2/5".
            getPageNameText(view).setText(String.valueOf(parcels.page) + "/" + String.valueOf(parcels.pageCount));
            getPrevPageButton(view).setAlpha(parcels.page == 1 ? 0.2f : 0.7f);
            getNextPageButton(view).setAlpha(parcels.page == parcels.pageCount ? 0.2f : 0.7f);
            // Each call builds new listeners that replace the earlier ones and hold the view and
            // activity from this call.
            getNextPageButton(view).setOnClickListener(new EmpireNextPageClickListener(this, view, activity));
            getPrevPageButton(view).setOnClickListener(new EmpirePrevPageClickListener(this, view, activity));
        }
    }
}
