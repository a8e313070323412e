/*
 * Exercises Parcel, the map tile: encoding a location to a grid-cell id and back, neighbors, claim
 * rules against a User, copyFrom refreshes, JSON defaults, and Improvements level counting. Tiles
 * are built from Parcel.encodeSnapped ids. canClaim refuses a tile that was never refreshed, so
 * the claim tests build their tiles through loadedAt, which runs copyFrom once.
 */
package com.velderen.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tile grid, claiming a tile, refreshing a tile and counting improvement levels */
@RunWith(RobolectricTestRunner.class)
public class ParcelRulesTest {
	/**
	 * A fixed player position; every cell check is made relative to it.
	 */
	static final LatLng HERE = new LatLng(48.8584, 2.2945);

	/**
	 * Copying from an empty Parcel marks the tile loaded and keeps its id; the owner is the only
	 * field set.
	 */
	static Parcel loadedAt(LatLng location, String owner) {
		Parcel parcel = new Parcel(Parcel.encodeSnapped(location));
		Parcel fresh = new Parcel();
		fresh.ownerName = owner;
		parcel.copyFrom(fresh);
		return parcel;
	}

	/**
	 * Setting all three timestamps to 0 puts them far beyond their durations, so no effect is
	 * active.
	 */
	static User player(String name) {
		User user = new User();
		user.username = name;
		user.drunkAt = user.wormholeAt = user.hotpassAt = 0;
		return user;
	}

	@Test
	public void aLocationEncodesToItsCellAndTheCellDecodesToItsCorner() {
		// Every point of a cell encodes to one id, and decodeLocation gives the cell's corner,
		// which encodes back to that id; 0.001 degrees north stays in the cell, one latStep north
		// does not.
		long id = Parcel.encodeLocation(HERE);
		LatLng corner = Parcel.decodeLocation(id);
		assertEquals(id, Parcel.encodeLocation(corner));
		assertEquals(id, Parcel.encodeLocation(new LatLng(HERE.latitude + 0.001, HERE.longitude)));
		assertTrue(id != Parcel.encodeLocation(new LatLng(HERE.latitude + Parcel.latStep, HERE.longitude)));

		// the snapped id, one column west, names the cell the point lies in
		long snapped = Parcel.encodeSnapped(HERE);
		LatLng cell = Parcel.decodeLocation(snapped);
		assertEquals(snapped, Parcel.encodeLocation(cell));
		assertEquals(corner.longitude - Parcel.lngStepAt(cell.latitude), cell.longitude, 0.0002);
		// The point must lie inside the snapped cell, with its west and south edges inclusive and
		// its east and north edges exclusive.
		assertTrue(cell.latitude <= HERE.latitude && HERE.latitude < cell.latitude + Parcel.latStep);
		assertTrue(cell.longitude <= HERE.longitude && HERE.longitude < cell.longitude + Parcel.lngStepAt(cell.latitude));
		// the cell starts on a column line, and a point just west of a line is in the cell drawn there
		double columns = cell.longitude / Parcel.lngStepAt(cell.latitude);
		assertEquals(Math.round(columns), columns, 0.001);
		LatLng edge = new LatLng(48.861, 2.34905);
		Parcel underfoot = new Parcel(Parcel.encodeSnapped(edge));
		// The edge point must lie between getWest, inclusive, and getEast, exclusive, of the tile
		// built from its snapped id.
		assertTrue(underfoot.getWest() <= edge.longitude && edge.longitude < underfoot.getEast());
		Parcel parcel = new Parcel(snapped);
		// isAt must hold for HERE and for the tile's own center, but not one latStep north, nor on
		// the tile of the unsnapped id, which lies one column east of the tile that holds HERE.
		assertTrue(parcel.isAt(HERE));
		assertTrue(parcel.isAt(parcel.center()));
		assertFalse(parcel.isAt(new LatLng(HERE.latitude + Parcel.latStep, HERE.longitude)));
		assertFalse(new Parcel(id).isAt(HERE));
	}

	@Test
	public void aParcelHasEightDistinctAdjacentNeighbors() {
		Parcel parcel = new Parcel(Parcel.encodeSnapped(HERE));
		LatLng at = parcel.getLocation();
		Set<Long> ids = new HashSet<Long>();
		// Each neighbor must decode to a corner a whole number of rows and at most about one
		// column away; eight distinct ids mean no direction repeats.
		for (Parcel neighbor : parcel.neighbors()) {
			ids.add(neighbor.id);
			LatLng there = Parcel.decodeLocation(neighbor.id);
			double rows = (there.latitude - at.latitude) / Parcel.latStep;
			// Column offsets use this tile's width, and lngStepAt depends on latitude, so
			// neighbors in other rows are only checked to be under 1.1 columns away, not rounded.
			double columns = (there.longitude - at.longitude) / parcel.getLngSize();
			assertEquals(Math.round(rows), rows, 0.01);
			assertTrue(Math.abs(rows) < 1.01 && Math.abs(columns) < 1.1);
			// A neighbor in the same row must be exactly one column east or west.
			assertTrue(Math.round(rows) != 0 || Math.abs(Math.round(columns)) == 1);
		}
		assertEquals(8, ids.size());
		assertFalse(ids.contains(parcel.id));
		// neighbor takes a direction name, and north and south move exactly one latStep.
		assertEquals(at.latitude + Parcel.latStep, parcel.neighbor("north").getLocation().latitude, 0.0001);
		assertEquals(at.latitude - Parcel.latStep, parcel.neighbor("south").getLocation().latitude, 0.0001);
	}

	@Test
	public void aPlayerClaimsALoadedTileHeStandsInThatIsNotHisAndNotRadioactive() throws Exception {
		User ann = player("ann");
		// A tile never loaded through copyFrom cannot be claimed.
		assertFalse(new Parcel(Parcel.encodeSnapped(HERE)).canClaim(ann, HERE));
		// An unowned tile or another player's tile can be claimed by ann while she stands in it;
		// her own tile, a point 0.01 degrees north and outside the tile, a null location or a null
		// user are all refused.
		assertTrue(loadedAt(HERE, null).canClaim(ann, HERE));
		assertTrue(loadedAt(HERE, "bob").canClaim(ann, HERE));
		assertFalse(loadedAt(HERE, "ann").canClaim(ann, HERE));
		assertFalse(loadedAt(HERE, null).canClaim(ann, new LatLng(HERE.latitude + 0.01, HERE.longitude)));
		assertFalse(loadedAt(HERE, null).canClaim(ann, null));
		assertFalse(loadedAt(HERE, null).canClaim(null, HERE));
		Parcel nuked = loadedAt(HERE, "bob");
		// An improvement of type 6 blocks the claim even on a tile owned by someone else.
		nuked.improvements.add(new Improvement(new JSONObject("{\"type\": 6}")));
		assertFalse(nuked.canClaim(ann, HERE));

		// With an active wormhole the player's position counts as shifted by the offsets: standing
		// at HERE, ann can claim the tile one degree north and two east, but not the tile at HERE.
		LatLng shifted = new LatLng(HERE.latitude + 1, HERE.longitude + 2);
		ann.wormholeLatOffset = 1;
		ann.wormholeLonOffset = 2;
		ann.wormholeAt = (int) (System.currentTimeMillis() / 1000L);
		assertTrue(loadedAt(shifted, null).isClaimableBy(ann, HERE));
		assertFalse(loadedAt(HERE, null).isClaimableBy(ann, HERE));

		User drunk = player("dan");
		drunk.drunkAt = (int) (System.currentTimeMillis() / 1000L);
		// While drunk the position drifts by latDrift, here 0.01 degrees north; once drunkAt is 0
		// the tile at HERE is claimable again.
		drunk.latDrift = 0.01;
		assertTrue(loadedAt(new LatLng(HERE.latitude + 0.01, HERE.longitude), null).isClaimableBy(drunk, HERE));
		assertFalse(loadedAt(HERE, null).isClaimableBy(drunk, HERE));
		drunk.drunkAt = 0;
		assertTrue(loadedAt(HERE, null).isClaimableBy(drunk, HERE));
	}

	@Test
	public void copyFromTakesTheFreshStateAndKeepsWhatTheFreshParcelLacks() {
		Parcel parcel = new Parcel(Parcel.encodeSnapped(HERE));
		long id = parcel.id;
		parcel.localName = "Tower";
		parcel.ownerName = "bob";
		parcel.maxPrice = 5.0;
		parcel.pollution = true;
		parcel.lastMessageTime = 7L;

		Parcel fresh = new Parcel();
		fresh.maxPrice = null;
		fresh.marketPrice = 3.0;
		fresh.water = true;
		fresh.localName = "Other";
		// fresh has a null maxPrice and no owner, plus a market price, water and a different
		// localName.
		parcel.copyFrom(fresh);
		// The id, localName and lastMessageTime stay; the null maxPrice and the missing owner keep
		// the old values; marketPrice, water and the false pollution are taken; and improvements
		// is shared, not copied.
		assertTrue(parcel.loaded);
		assertEquals(id, (long) parcel.id);
		assertEquals("Tower", parcel.localName);
		assertEquals("bob", parcel.ownerName);
		assertEquals(5.0, parcel.maxPrice, 0);
		assertEquals(3.0, parcel.marketPrice, 0);
		assertEquals(7L, (long) parcel.lastMessageTime);
		assertTrue(parcel.water);
		assertFalse(parcel.pollution);
		assertSame(fresh.improvements, parcel.improvements);

		fresh.ownerName = "carol";
		parcel.copyFrom(fresh);
		assertEquals("carol", parcel.ownerName);
		// An empty owner name clears the owner to null rather than keeping carol or storing an
		// empty string.
		fresh.ownerName = "";
		parcel.copyFrom(fresh);
		assertNull(parcel.ownerName);
	}

	@Test
	public void aTileReadWithoutPricesCostsOne() throws Exception {
		// A tile read from JSON with only an id defaults both prices to 1.0.
		Parcel parcel = new Parcel(new JSONObject("{\"id\": " + Parcel.encodeSnapped(HERE) + "}"));
		assertEquals(1.0, parcel.maxPrice, 0);
		assertEquals(1.0, parcel.marketPrice, 0);
	}

	@Test
	public void aRepeatedImprovementTypeRaisesTheLevelOfTheFirstEntry() throws Exception {
		Improvements improvements = new Improvements();
		// Types 1, 2, 1, 2, 1, 3: repeats fold into the first entry of their type, leaving three
		// entries at levels 3, 2 and 1; the first entry keeps its improvementId 10, and an absent
		// type reads as level 0.
		improvements.readJsonArray(new JSONArray("[{\"type\": 1, \"id\": 10}, {\"type\": 2}, {\"type\": 1}, {\"type\": 2}, {\"type\": 1}, {\"type\": 3}]"));
		assertEquals(3, improvements.size());
		assertEquals(10, (int) improvements.get(0).improvementId);
		assertEquals(3, improvements.getValueFor(1));
		assertEquals(2, improvements.getValueFor(2));
		assertEquals(1, improvements.getValueFor(3));
		assertEquals(0, improvements.getValueFor(4));
	}
}
