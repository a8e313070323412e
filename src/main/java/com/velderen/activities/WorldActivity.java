/*
 * Map screen that can also act as a tile picker. When started with a "returningResultType" extra,
 * it stores that ResultType in returning, reads an Improvement from the "imp" extra, and shows a
 * result panel naming the action, its icon and which tiles may be picked. Without that extra the
 * panel keeps its layout state. shipToParcel sends a ship request for an improvement to a parcel,
 * and ShipCallback handles the reply.
 */
package com.velderen.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.fragments.WorldFragment;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.Improvement;
import com.velderen.objects.ImprovementIcons;
import com.velderen.objects.Parcel;

public class WorldActivity extends BaseActivity {

	/**
	 * Sends the improvement id, the target parcel id and the joined ids of the parcel's neighbors.
	 * The same activity c serves as context, base activity and host for the callback.
	 */
	protected void shipToParcel(BaseActivity c, Parcel parcel, Improvement imp, ResultType returning) {

		Log.v("confirmselect", "shiptoparcel");
		requestFromServer(new ShipCallback(this, c, c, parcel, c), GameObjectType.ServerUpdatesPack, "op", "ship", "improvement",imp.improvementId.toString(), "parcel", parcel.id.toString() , "nearby", parcel.neighbors().joinIds());
	}

	/**
	 * Asks the world fragment in this layout to refresh its location.
	 */
	public void refreshWorldFragment() {
		WorldFragment worldFrag = (WorldFragment)getFragments().findFragmentById(R.id.world);
		worldFrag.refreshLocation(this);
    }



	/**
	 * INVISIBLE keeps the panel's space in the layout, unlike GONE.
	 */
	public void hideResultPanel() {
		RelativeLayout resultPanel = (RelativeLayout) findViewById(R.id.resultExpected);
		resultPanel.setVisibility(View.INVISIBLE);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.worldact);
		if(getIntent() != null && (getIntent().getExtras() != null) && (getIntent().getExtras().get("returningResultType") != null)){

			RelativeLayout resultPanel = (RelativeLayout) findViewById(R.id.resultExpected);
			ImageView actionIcon = (ImageView) findViewById(R.id.icon);
			TextView actionLabel = (TextView) findViewById(R.id.action);
			TextView instruction = (TextView) findViewById(R.id.instructions);

			// valueOf throws when the string names no ResultType, so the extra must hold an exact
			// constant name as a String.
			returning = ResultType.valueOf(getIntent().getExtras().getString("returningResultType"));
			// imp is read only by the ownParcel and enemyParcel branches. The airstrike panel uses
			// a fixed label and icon.
			Improvement imp = getIntent().getParcelableExtra("imp");

			// The result panel tells what tile to pick; the picked tile goes back to the asking screen.
			if (returning == ResultType.airstrikeTarget) {
				actionLabel.setText("Airstrike");
				instruction.setText("Pick any tile on the map to buy at cost");

				actionIcon.setImageDrawable(getResources().getDrawable(ImprovementIcons.getIconId("airstrike")));

				resultPanel.setVisibility(View.VISIBLE);
			} else

			if (returning == ResultType.ownParcel) {
				actionLabel.setText(imp.getName());
				instruction.setText("Pick any tile you own to ship to");

				actionIcon.setImageDrawable(getResources().getDrawable(imp.getItemIconId()));
				resultPanel.setVisibility(View.VISIBLE);
			} else

			if (returning == ResultType.enemyParcel) {
				actionLabel.setText(imp.getName());
				instruction.setText("Pick any opponent's tile to plant on");

				actionIcon.setImageDrawable(getResources().getDrawable(imp.getItemIconId()));
				resultPanel.setVisibility(View.VISIBLE);
			}
		}


		// The action bar is hidden whether or not a result is expected.
		getActionBar().hide();
		setSelectedMenuItem(null);
	}



}
