/*
 * Maps coordinates onto a grid whose rows are latStep degrees tall and whose columns widen in
 * degrees toward the poles, packs each cell into a long id, and keeps one cell's game state
 * together with what it draws on a Google Map. The static helpers snap values to row and column
 * boundaries, convert between coordinates and ids (encodeCell and decodeLocation are the two
 * ends), and list grid points inside a box. An instance is filled by readJson or copyFrom.
 * drawPolygon then adds a rectangle with price, improvement and status icons, and the mark,
 * highlight and flag setters redraw through it. The map objects live in instance fields, and
 * drawPolygon clears them through clearOverlays before building on a different map. Parceling
 * stores the toJson text.
 */
package com.velderen.objects;

import android.graphics.Color;
import android.location.Location;
import android.os.Parcelable;

import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.velderen.VeldeRen;
import com.velderen.NumberFormats;
import com.velderen.R;
import com.velderen.errors.ResponseException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable record of one cell: the server fields read by readJson, the display flags that choose
 * its fill color, and the Google Map objects it created. The mark, highlight, flag and copy
 * methods all redraw through drawPolygon.
 */
public class Parcel implements GameObject {

	/** Variables */

	public boolean highlighted = false;
	/**
	 * readJson also puts 1.0 here and in marketPrice when the JSON has no price and optDouble
	 * yields NaN.
	 */
	public Double maxPrice = 1.00;
	public Double marketPrice = 1.00;
	public String ownerName;
	/**
	 * South-west corner of the cell. getSouth, getWest and the polygon corners read it directly,
	 * while center goes through getLocation, which decodes it from id when it is null.
	 */
	public LatLng location;
	public String localName;
	/**
	 * Encoded as the latitude cell times 100000000 plus the longitude cell, so decodeLocation can
	 * split it with division and remainder.
	 */
	public Long id;
	public com.google.android.gms.maps.model.Polygon polygon = null;
	public com.google.android.gms.maps.model.GroundOverlay priceOverlay;
	public com.google.android.gms.maps.model.GroundOverlay messageOverlay;
	public com.google.android.gms.maps.model.GroundOverlay pollutionOverlay;
	public com.google.android.gms.maps.model.GroundOverlay radiationOverlay;
	public User currentUser;
	public JSONObject powerupData;
	/**
	 * The map the polygon and overlays were added to; drawPolygon compares it with its argument to
	 * choose between restyling and a full rebuild.
	 */
	public com.google.android.gms.maps.GoogleMap map = null;
	/**
	 * marketPrice as it was when the price icon was made. updateOverlays rebuilds the icon when
	 * the two differ, and clearOverlays resets this to 0.
	 */
	public double lastRenderedPrice;
	public boolean pollution = false;
	public boolean radiation = false;
	public boolean mark = false;
	public boolean flagged = false;
	public boolean visible = false;
	public boolean water = false;
	public static String defaultOwner;
	public Long lastMessageTime;
	public Messages messages;
	public Long lastCollectTime;
	public ArrayList<Improvement> improvements = new ArrayList<Improvement>();
	/**
	 * Set only by copyFrom; canClaim refuses the cell while it is false.
	 */
	public boolean loaded = false;
	public boolean initialized = false;
	public AssetList costs;
	public AssetList production;
	/** Class Constants */

	/** The row height in degrees; the column width comes from lngStepAt. */
	public static double latStep = 0.005;
	/**
	 * Divisor in lngStepAt: the parallel length is cut into pieces of this size to count the
	 * columns at a latitude.
	 */
	public static double cellSizeMiles = 0.345;

	public static Double baseValue = 124.38412;

	public static int slotsPerRow = 5;

	public static boolean debugEnabled = false;
	/**
	 * Static, so every Parcel with the same owner name reuses one random fill color for as long as
	 * the class stays loaded.
	 */
	public static HashMap<String, Integer> ownerColors = new HashMap<String, Integer>();
	/**
	 * Prints three decimals with no required integer digit: 52.37 gives "52.370" and 0.5 gives
	 * ".500".
	 */
	public static DecimalFormat coordFormat = new DecimalFormat("#.000");
	public static Double[] cosineTable = { 0.309121896071867, 0.3090748153098, 0.308933587364855, 0.308698255256432, 0.308368890668972, 0.307945593930119, 0.307428493980161, 0.306817748332754, 0.306113543026938, 0.305316092570474,
			0.304425639874495, 0.303442456179522, 0.302366840972834, 0.301199121897243, 0.299939654651295, 0.298588822880914, 0.297147038062548, 0.295614739377819, 0.293992393579754, 0.292280494850601, 0.2904795646513,
			0.288590151562637, 0.286612831118145, 0.284548205628789, 0.282396903999498, 0.280159581537589, 0.277836919753162, 0.275429626151499, 0.272938434017554, 0.270364102192587, 0.267707414843013, 0.264969181221538,
			0.262150235420652, 0.259251436118557, 0.256273666317604, 0.253217833075325, 0.25008486722813, 0.246875723107769, 0.243591378250633, 0.240232833099983, 0.23680111070121, 0.233297256390204, 0.229722337474932,
			0.22607744291033, 0.222363682966594, 0.218582188890981, 0.214734112563221, 0.210820626144642, 0.206842921721121, 0.20280221093996, 0.198699724640807, 0.194536712480733, 0.190314442553571, 0.186034201003645,
			0.181697291633995, 0.177305035509228, 0.172858770553111, 0.168359851141022, 0.163809647687394, 0.159209546228282, 0.154560947999151, 0.149865269008053, 0.145123939604297, 0.14033840404275, 0.135510120043902,
			0.130640558349831, 0.125731202276202, 0.12078354726043, 0.115799100406162, 0.110779380024193, 0.105725915169979, 0.100640245177865, 0.0955239191921969, 0.0903784956954298, 0.0852055420334041, 0.0800066339379147,
			0.0747833550467286, 0.0695372964211924, 0.0642700560615817, 0.0589832384203312, 0.0536784539133068, 0.0483573184292556, 0.04302145283759, 0.0376724824946563, 0.0323120367486346, 0.026941748443224,
			0.0215632534202625, 0.0161781900214336, 0.0107881985892119, 0.00539492096719858, 1.89276318957555e-17, 0.00539492096719862, 0.010788198589212, 0.0161781900214336, 0.0215632534202624, 0.0269417484432241,
			0.0323120367486346, 0.0376724824946563, 0.0430214528375901, 0.0483573184292556, 0.0536784539133068, 0.0589832384203312, 0.0642700560615817, 0.069537296421193, 0.0747833550467286, 0.0800066339379147,
			0.0852055420334041, 0.0903784956954298, 0.0955239191921969, 0.100640245177865, 0.105725915169979, 0.110779380024193, 0.115799100406162, 0.12078354726043, 0.125731202276202, 0.130640558349831, 0.135510120043902,
			0.14033840404275, 0.145123939604297, 0.149865269008053, 0.154560947999151, 0.159209546228282, 0.163809647687394, 0.168359851141022, 0.172858770553111, 0.177305035509228, 0.181697291633995, 0.186034201003645,
			0.190314442553571, 0.194536712480733, 0.198699724640807, 0.20280221093996, 0.206842921721121, 0.210820626144642, 0.214734112563221, 0.218582188890981, 0.222363682966594, 0.22607744291033, 0.229722337474932,
			0.233297256390204, 0.23680111070121, 0.240232833099983, 0.243591378250633, 0.246875723107769, 0.25008486722813, 0.253217833075325, 0.256273666317604, 0.259251436118557, 0.262150235420652, 0.264969181221538,
			0.267707414843013, 0.270364102192587, 0.272938434017554, 0.275429626151499, 0.277836919753162, 0.280159581537589, 0.282396903999498, 0.284548205628789, 0.286612831118145, 0.288590151562637, 0.2904795646513,
			0.292280494850601, 0.293992393579754, 0.295614739377819, 0.297147038062548, 0.298588822880914, 0.299939654651295, 0.301199121897243, 0.302366840972834, 0.303442456179522, 0.304425639874495, 0.305316092570474,
			0.306113543026938, 0.306817748332754, 0.307428493980161, 0.307945593930119, 0.308368890668972, 0.308698255256432, 0.308933587364855, 0.3090748153098, 0.309121896071867, 0.3090748153098, 0.308933587364855,
			0.308698255256432, 0.308368890668972, 0.307945593930119, 0.307428493980161, 0.306817748332754, 0.306113543026938, 0.305316092570474, 0.304425639874495, 0.303442456179522, 0.302366840972834, 0.301199121897243,
			0.299939654651295, 0.298588822880914, 0.297147038062548, 0.295614739377819, 0.293992393579754, 0.292280494850601, 0.2904795646513, 0.288590151562637, 0.286612831118145, 0.284548205628789, 0.282396903999498,
			0.280159581537589, 0.277836919753162, 0.275429626151499, 0.272938434017554, 0.270364102192587, 0.267707414843013, 0.264969181221538, 0.262150235420652, 0.259251436118557, 0.256273666317604, 0.253217833075325,
			0.25008486722813, 0.246875723107769, 0.243591378250633, 0.240232833099983, 0.23680111070121, 0.233297256390204, 0.229722337474932, 0.22607744291033, 0.222363682966594, 0.218582188890981, 0.214734112563221,
			0.210820626144642, 0.206842921721121, 0.20280221093996, 0.198699724640807, 0.194536712480733, 0.190314442553571, 0.186034201003645, 0.181697291633995, 0.177305035509228, 0.172858770553111, 0.168359851141022,
			0.163809647687394, 0.159209546228282, 0.154560947999151, 0.149865269008053, 0.145123939604297, 0.14033840404275, 0.135510120043902, 0.130640558349831, 0.125731202276202, 0.12078354726043, 0.115799100406162,
			0.110779380024193, 0.105725915169979, 0.100640245177865, 0.0955239191921969, 0.0903784956954298, 0.0852055420334041, 0.0800066339379147, 0.0747833550467286, 0.069537296421193, 0.0642700560615817,
			0.0589832384203312, 0.0536784539133068, 0.0483573184292556, 0.0430214528375901, 0.0376724824946563, 0.0323120367486346, 0.0269417484432241, 0.0215632534202624, 0.0161781900214336, 0.010788198589212,
			0.00539492096719862, 1.89276318957555e-17, 0.00539492096719858, 0.0107881985892119, 0.0161781900214336, 0.0215632534202625, 0.026941748443224, 0.0323120367486346, 0.0376724824946563, 0.04302145283759,
			0.0483573184292556, 0.0536784539133068, 0.0589832384203312, 0.0642700560615817, 0.0695372964211924, 0.0747833550467286, 0.0800066339379147, 0.0852055420334041, 0.0903784956954298, 0.0955239191921969,
			0.100640245177865, 0.105725915169979, 0.110779380024193, 0.115799100406162, 0.12078354726043, 0.125731202276202, 0.130640558349831, 0.135510120043902, 0.14033840404275, 0.145123939604297, 0.149865269008053,
			0.154560947999151, 0.159209546228282, 0.163809647687394, 0.168359851141022, 0.172858770553111, 0.177305035509228, 0.181697291633995, 0.186034201003645, 0.190314442553571, 0.194536712480733, 0.198699724640807,
			0.20280221093996, 0.206842921721121, 0.210820626144642, 0.214734112563221, 0.218582188890981, 0.222363682966594, 0.22607744291033, 0.229722337474932, 0.233297256390204, 0.23680111070121, 0.240232833099983,
			0.243591378250633, 0.246875723107769, 0.25008486722813, 0.253217833075325, 0.256273666317604, 0.259251436118557, 0.262150235420652, 0.264969181221538, 0.267707414843013, 0.270364102192587, 0.272938434017554,
			0.275429626151499, 0.277836919753162, 0.280159581537589, 0.282396903999498, 0.284548205628789, 0.286612831118145, 0.288590151562637, 0.2904795646513, 0.292280494850601, 0.293992393579754, 0.295614739377819,
			0.297147038062548, 0.298588822880914, 0.299939654651295, 0.301199121897243, 0.302366840972834, 0.303442456179522, 0.304425639874495, 0.305316092570474, 0.306113543026938, 0.306817748332754, 0.307428493980161,
			0.307945593930119, 0.308368890668972, 0.308698255256432, 0.308933587364855, 0.3090748153098, 0.309121896071867 };

	/** Class Functions */
	private static double parallelLength(double latitude) {
		// Computes 2π × 3965 × |cos(latitude)|; the absolute value gives a southern latitude the
		// same length as its northern mirror.
		return 2 * Math.PI * (3965 * Math.abs(Math.cos((Math.PI * latitude) / 180)));
	}

	/**
	 * Column width in degrees: the floored parallel length divided by cellSizeMiles is the column
	 * count, and 360 is split by it. At 0°, 2π·3965 ≈ 24912.83 floors to 24912, and 24912 / 0.345
	 * ≈ 72208.7 columns, giving a width of about 0.0049856; at 60° the width is about 0.0099711.
	 * At ±90° the floor is 0 and the double division yields infinity.
	 */
	public static double lngStepAt(double latitude) {
		return 360 / (Math.floor(parallelLength(latitude)) / cellSizeMiles);
	}

	/**
	 * Rounds to the nearest multiple of the column width, moving a half-way case away from zero.
	 * With width 0.005, 4.9032 leaves a remainder of 0.0032, which is not under 0.0025, so the
	 * result is 4.905; 4.9012 gives 4.9.
	 */
	public static double snapToGrid(double longitude, double latitude) {
		// Straighten grid at offset
		double step = lngStepAt(latitude);
		// Java's % keeps the sign of the longitude, so taking the absolute value lets one
		// half-width test serve both hemispheres.
		if (Math.abs(longitude % step) < step / 2) {
			return longitude - longitude % step;
		} else {
			// signum adds the extra step away from zero, so -4.9032 becomes -4.9 - 0.005 = -4.905.
			return longitude - longitude % step + Math.signum(longitude) * step;
		}
	}

	public static double snapLatitude(double latitude, boolean roundDown) {
		return snapToStep(latitude, roundDown, latStep);
	}

	/**
	 * Example with step 0.005 and value 0.0123: the remainder is 0.0023, so rounding down gives
	 * 0.010, and rounding up adds (0.005 - 0.0023) % 0.005 = 0.0027 to reach 0.015. The outer %
	 * keeps an exact multiple in place when rounding up.
	 */
	public static double snapToStep(double value, boolean roundDown, double stepSize) {

		if (roundDown) {
			// Round down
			return value - (value % stepSize);
		} else {
			// Round up
			return value + (stepSize - value % stepSize) % stepSize;
		}
	}

	/**
	 * Scales longitude + 180 to units of 0.00001 degree, then cuts it down to a multiple of the
	 * column width times 1000, truncated to an int. At 0° latitude the width 0.0049856 gives step
	 * 4, and longitude 4.9 gives 18490000, which is already a multiple of 4.
	 */
	public static int cellIndex(double longitude, double latitude) {
		int baseIndex = (int) Math.floor((180 + longitude) * 100000);
		int step = (int) (lngStepAt(latitude) * 1000);
		return baseIndex - (baseIndex % step);
	}

	/**
	 * Uses the same 0.00001-degree scale, floored to a multiple of 500 units, which equals one
	 * latStep of 0.005 degrees. For 52.3712, 232.3712 × 100000 = 23237120, and removing 120 leaves
	 * 23237000.
	 */
	public static int latCell(double latitude) {
		int baseIndex = ((int) Math.floor((180 + latitude) * 100000));
		return baseIndex - (baseIndex % 500);
	}

	/**
	 * Undoes the scaling of cellIndex and latCell: 23237000 gives 232.37 - 180 = 52.37.
	 */
	public static double cellToDegrees(long cellIndex) {
		return ((double) cellIndex / 100000 - 180);
	}

	/**
	 * Rounds up to a multiple of the width lngStepAt gives for the second argument.
	 */
	public static double snapLongitude(double longitude, double latitude) {
		return Math.ceil(longitude / lngStepAt(latitude)) * lngStepAt(latitude);
	}
	
	/**
	 * The longitude part comes from rounding the cell's west edge up to a column multiple and
	 * indexing that again with cellIndex. The latitude part is shifted eight decimal places left.
	 * Both indexes stay at or below about 36000000, so the product fits a long and the two parts
	 * never overlap.
	 */
	public static long encodeCell(int latCell,int lngCell) {
		// Set base location, length scales to fit
		double snappedLongitude = snapLongitude(cellToDegrees(lngCell), cellToDegrees(latCell));
		return (latCell * 100000000L) + cellIndex(snappedLongitude, cellToDegrees(latCell));
	}

	public static long encodeLocation(com.google.android.gms.maps.model.LatLng location) {
		return encodeCell(latCell(location.latitude), cellIndex(location.longitude, location.latitude));
	}
	
	/**
	 * Shifts the longitude one column west before encoding, so the ceil in snapLongitude lands
	 * about one column further west than it would in encodeLocation. isAt and neighbor both use
	 * this form, so the ids they produce and compare come from the same encoding.
	 */
	public static long encodeSnapped(com.google.android.gms.maps.model.LatLng location) {
		double step = lngStepAt(location.latitude);
		return encodeCell(latCell(location.latitude), cellIndex(location.longitude-step, location.latitude));
	}

	public static LatLng decodeLocation(long id) {
		// Integer division drops the longitude part, and the remainder on the next line keeps only
		// it. For example, 2323700018490000 splits into 23237000 and 18490000.
		double latitude = cellToDegrees(id / 100000000);

		double longitude = cellToDegrees(id % 100000000);
		// Puts the decoded longitude back on a column boundary for this latitude; the result is
		// the south-west corner kept in location.
		longitude = snapToGrid(longitude, latitude);
		return new LatLng(latitude, longitude);
	}
	
	/**
	 * Lists column edges covering the span at one latitude. The start is rounded down and the end
	 * rounded up to column multiples, then positions are added while they stay below the rounded
	 * end. The list is empty when the rounded start is not below the rounded end, and the repeated
	 * addition carries floating-point drift into later values.
	 */
	public static ArrayList<Double> rangeSteps(double startLng, double endLng, double latitude) {
		ArrayList<Double> results = new ArrayList<Double>();
		double step = lngStepAt(latitude);
		double startSnapped = snapToStep(startLng, true, step);
		double endSnapped = snapToStep(endLng, false, step);
		double position = startSnapped;
		while (position < endSnapped) {
			results.add(position);
			position += step;
		}
		return results;
	}
	
	/**
	 * Does the same walk for rows using the fixed latStep. For example, 52.3712 to 52.3801 snaps
	 * to 52.370 and 52.385 and yields about 52.370, 52.375 and 52.380.
	 */
	public static ArrayList<Double> latitudeSteps(double startLat, double endLat) {
		ArrayList<Double> results = new ArrayList<Double>();
		double startSnapped = snapLatitude(startLat, true);
		double endSnapped = snapLatitude(endLat, false);
		double position = startSnapped;
		while (position < endSnapped) {
			results.add(position);
			position += latStep;
		}
		return results;
	}
	
	/**
	 * Pairs each row latitude with the columns computed for that row, so rows farther from the
	 * equator hold fewer points across the same longitude span. Points run south to north, and
	 * west to east within each row.
	 */
	public static ArrayList<LatLng> gridCells(double startLat, double endLat, double startLng, double endLng) {
		ArrayList<LatLng> results = new ArrayList<LatLng>();
		ArrayList<Double> lats = latitudeSteps(startLat, endLat);
		for (Double lat : lats) {
			ArrayList<Double> lngs = rangeSteps(startLng,endLng,lat);
			for (Double lng : lngs) {
				results.add(new LatLng(lat, lng));
			}
			
		}
		return results;
	}
	

	public static Parcel fromJson(JSONObject src) throws JSONException {
		return new Parcel(src);
	}

	/** Object Functions */

	public Parcel() {
	};

	/**
	 * Builds a bare cell from an id. location is decoded at once, the other fields keep their
	 * defaults, and loaded stays false until copyFrom runs.
	 */
	public Parcel(long id) {
		this.id = id;
		this.location = decodeLocation(this.id);
	}

	public Parcel(JSONObject src) throws JSONException {
		readJson(src);
	}

	/**
	 * Reads the single JSON string that writeToParcel wrote, so only the fields in toJson come
	 * back; improvements stays empty, and production, costs and powerupData stay null. A parse
	 * error is printed and leaves the object partly filled.
	 */
	public Parcel(android.os.Parcel in) {
		try {
			if (false) {
				throw (ResponseException) null;
			}
			// String.valueOf turns a null read into the text "null", which JSONObject rejects with
			// a JSONException.
			readJson(new JSONObject(String.valueOf(in.readString())));
		} catch (ResponseException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cell is latStep tall and one column wide, so half of each is added to the south-west
	 * corner.
	 */
	public LatLng center() {
		getLocation();
		return new LatLng(location.latitude + latStep / 2, location.longitude + getLngSize() / 2);
	}

	/**
	 * Shows the integer part of value (12.9 shows as 12) at a width of 250 map metres, with zIndex
	 * 2000 against the 1 used by the status icons, and 20% transparency.
	 */
	public com.google.android.gms.maps.model.GroundOverlay addOverlay(com.google.android.gms.maps.GoogleMap targetMap, com.google.android.gms.maps.model.LatLng location, double value) {

		return targetMap.addGroundOverlay(new GroundOverlayOptions().image(VeldeRen.getPriceIcon((int) value)).position(location, 250.0F).zIndex(2000.0F).transparency(0.2f));

	}

	/**
	 * Moves one cell from the center: east and west by the column width measured at the center's
	 * latitude, north and south by latStep. An unmatched direction leaves the point at the center,
	 * and encodeSnapped turns the moved point into the new id.
	 */
	public Parcel neighbor(String direction) {
		double newLat = center().latitude;
		double newLng = center().longitude;
		double lngSize = lngStepAt(newLat);
		double latSize = latStep;
		if (direction == "east") {
			newLng += lngSize;
		} else if (direction == "west") {
			newLng -= lngSize;
		} else if (direction == "north") {
			newLat += latSize;
		} else if (direction == "south") {
			newLat -= latSize;
		}
		return new Parcel(encodeSnapped(new LatLng(newLat, newLng)));
	}

	/**
	 * Types 11, 13, 14, 17, 18 and 19 give false; the answer depends only on the type.
	 * updateOverlays draws only types that give true.
	 */
	public Boolean isBuildable(int improvementType) {
		if (improvementType == 13 || improvementType == 14 || improvementType == 17 || improvementType == 18 || improvementType == 19 || improvementType == 11) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * powerupData must be non-null: readJson leaves it null when "powerup" is absent, and
	 * clearOverlays clears it. A payout takes precedence over types 20 to 26. Otherwise the count
	 * picks the plural, so a count of 3 with typename "crate" reads "3 crates".
	 */
	public String describeFind() {
		String message = "";
		if (powerupData.optBoolean("payout")) {
			message = "You found " + powerupData.optDouble("amount") + " " + powerupData.optString("typename") + " here!";
		} else if (powerupData.optInt("type") >= 20 && powerupData.optInt("type") <= 26) {
			message = "You found " + powerupData.optString("typename") + " naturally occurring here!";
		} else {
			message = "You found " + powerupData.optInt("count") + " " + powerupData.optString("typename") + (powerupData.optInt("count") > 1 ? "s" : "") + ", they have been added to your bank";
		}
		return message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * location must already be set; unlike center, this does not call getLocation.
	 */
	public String formatLocation() {
		return coordFormat.format(location.latitude) + "," + coordFormat.format(location.longitude);
	}

	/**
	 * When location is null, it is decoded from id, so id must be set.
	 */
	public LatLng getLocation() {
		if (location == null) {
			location = decodeLocation(id);
		}
		return location;
	}

	/**
	 * marketPrice goes through moneyFormat, while maxPrice is concatenated as a Double, so a max
	 * of 1 prints as "1.0".
	 */
	public String formatPrice() {
		return "$" + NumberFormats.moneyFormat.format(marketPrice) + " / $" + maxPrice;
	}

	/**
	 * Redraws on the current map; when map is null, drawPolygon only clears the overlays and
	 * returns null.
	 */
	public void unmark() {
		mark = false;
		drawPolygon(map);
	}

	public void mark() {
		mark = true;
		drawPolygon(map);
	}

	/**
	 * Edges of the drawn rectangle: south and west come straight from location, north adds
	 * latStep, and east adds getLngSize. All of them need location set.
	 */
	public double getSouth() {
		return location.latitude;
	}

	public double getNorth() {
		return location.latitude + latStep;
	}

	public double getWest() {
		return location.longitude;
	}

	public double getEast() {

		return location.longitude + getLngSize();

	}

	public double getLngSize() {

		return lngStepAt(location.latitude);

	}

	/**
	 * Refreshes the price icon, lays out improvement icons in columns, and adds each pollution,
	 * radiation or message icon once. Those three are removed only by clearOverlays, so clearing a
	 * flag here leaves its icon on the map.
	 */
	public void updateOverlays() {
		LatLng center = center();
		// The new icon sits 0.0014° south and 0.0022° east of the center; the old one is hidden
		// and removed first so it does not stay on the map.
		if (priceOverlay == null || lastRenderedPrice != marketPrice) {
			// A null map here ends the call before the improvement and status icons as well.
			if (map == null) {
				return;
			}
			if (priceOverlay != null) {
				priceOverlay.setVisible(false);
				priceOverlay.remove();
				priceOverlay = null;
			}
			lastRenderedPrice = marketPrice;
			priceOverlay = addOverlay(map, new com.google.android.gms.maps.model.LatLng(center.latitude - 0.0014, center.longitude + 0.0022), marketPrice);
		}
		// Improvement icons start 0.0018° north and 0.0022° west of the center and move south in
		// steps of 0.0012°.
		LatLng start = new com.google.android.gms.maps.model.LatLng(center.latitude + 0.0018, center.longitude - 0.0022);
		if (improvements != null) {
			int counter = 0;
			// Draw improvements
			for (Improvement improvement : improvements) {
				if (isBuildable(improvement.type)) {
					counter++;
					// counter rises before each draw. With ten buildable improvements, items 1 to
					// 4 fill rows 0 to 3 of the first column. Item 5 reaches 5 and jumps back four
					// rows and two steps east, so items 5 to 9 fill rows 0 to 4 of the second
					// column. Item 10 starts the third column at row 1.
					if (counter == 5) {
						counter = 0;
						start = new com.google.android.gms.maps.model.LatLng(start.latitude + (4 * 0.0012), start.longitude + (2 * 0.0012));
					}
					improvement.showOverlay(this.map, start, water);
					start = new com.google.android.gms.maps.model.LatLng(start.latitude - 0.0012, start.longitude);

				}
			}
		}
		// The pollution and radiation icons use the same position and size, so when both flags are
		// set they are drawn at the same spot.
		if (pollution && pollutionOverlay == null) {
			LatLng overlayLoc = center();
			com.google.android.gms.maps.model.LatLng iconPosition = new com.google.android.gms.maps.model.LatLng(overlayLoc.latitude - 0.00180, overlayLoc.longitude + 0.00130);
			pollutionOverlay = map.addGroundOverlay(new GroundOverlayOptions().image(VeldeRen.getResourceIcon(R.drawable.pollution)).position(iconPosition, 115.0F).zIndex(1.0F).transparency(0.3f));
		}
		if (radiation && radiationOverlay == null) {
			LatLng overlayLoc = center();
			com.google.android.gms.maps.model.LatLng iconPosition = new com.google.android.gms.maps.model.LatLng(overlayLoc.latitude - 0.00180, overlayLoc.longitude + 0.00130);
			radiationOverlay = map.addGroundOverlay(new GroundOverlayOptions().image(VeldeRen.getResourceIcon(R.drawable.radiation)).position(iconPosition, 115.0F).zIndex(1.0F).transparency(0.3f));
		}
		// readJson stores 0 for a missing "last_message", so the icon needs a positive time; it is
		// placed further east than the other two status icons.
		if (lastMessageTime != null && lastMessageTime > 0 && messageOverlay == null) {
			LatLng overlayLoc = center();
			com.google.android.gms.maps.model.LatLng iconPosition = new com.google.android.gms.maps.model.LatLng(overlayLoc.latitude - 0.00180, overlayLoc.longitude + 0.00280);
			messageOverlay = map.addGroundOverlay(new GroundOverlayOptions().image(VeldeRen.getResourceIcon(R.drawable.message)).position(iconPosition, 135.0F).zIndex(1.0F).transparency(0.1f));
		}

	}

	/**
	 * Removes the polygon and all overlays and moves improvements to targetMap. Reset price and flag
	 * state force a full redraw next time.
	 */
	public void clearOverlays(com.google.android.gms.maps.GoogleMap targetMap) {
		if (polygon != null) {
			polygon.remove();
		}
		polygon = null;
		map = null;
		// Dropping powerupData means describeFind cannot run after a clear until readJson fills it
		// again.
		powerupData = null;
		if (messageOverlay != null) {
			messageOverlay.remove();
		}
		messageOverlay = null;
		if (pollutionOverlay != null) {
			pollutionOverlay.remove();
		}
		pollutionOverlay = null;
		if (radiationOverlay != null) {
			radiationOverlay.remove();
		}
		radiationOverlay = null;
		if (priceOverlay != null) {
			priceOverlay.remove();
		}

		// Improvements are handed targetMap rather than removed, so they follow the cell to its
		// next map.
		for (Improvement improvement : improvements) {
			improvement.setMap(targetMap);
		}
		priceOverlay = null;
		lastRenderedPrice = 0;
		flagged = false;
		map = null;
		// map ends as targetMap while polygon is null, so the next drawPolygon on the same map
		// still takes the rebuild path.
		map = targetMap;

	}

	/**
	 * The three booleans are always copied, other fields only when src has a value, and loaded
	 * becomes true so canClaim can succeed. The method ends by redrawing on the current map.
	 */
	public void copyFrom(Parcel src) {
		loaded = true;

		this.pollution = src.pollution;
		this.radiation = src.radiation;
		this.water = src.water;
		// The current improvements get a null map before src may replace the list.
		for (Improvement improvement : improvements) {
			improvement.setMap(null);
		}

		if (src.improvements != null) {
			// The list object is assigned, not copied, so src and this share it afterwards.
			this.improvements = src.improvements;
		}
		if (src.production != null) {
			this.production = src.production;
		}
		if (src.costs != null) {
			this.costs = src.costs;
		}
		if (src.lastMessageTime != null) {
			this.lastMessageTime = src.lastMessageTime;
		}
		if (src.maxPrice != null) {
			this.maxPrice = src.maxPrice;
		}
		if (src.ownerName != null && src.ownerName != "") {
			this.ownerName = src.ownerName;
		}
		if (src.ownerName == "") {
			ownerName = null;
		}
		if (src.marketPrice != null) {
			this.marketPrice = src.marketPrice;
		}

		drawPolygon(this.map);
	}

	/**
	 * Checks for a flak cannon (type 5).
	 */
	public boolean hasFlak() {
		return hasImprovement(5);

	}

	public boolean isLockedDown() {
		return hasImprovement(6);

	}

	/**
	 * Scans the list in order and stops at the first improvement of the type; a null list or no
	 * match gives false.
	 */
	public boolean hasImprovement(int type) {
		if (improvements != null) {
			Iterator<Improvement> iter = improvements.iterator();
			while (iter.hasNext()) {

				if (iter.next().type == type) {
					return true;
				}

			}
		}
		return false;
	}

	/**
	 * The Boolean is unboxed, so a null flag throws a NullPointerException.
	 */
	public void setFlagged(Boolean flag) {
		flagged = flag;
		drawPolygon(map);

	}

	@Override
	public void readJson(final JSONObject src) throws JSONException {
		// Only "id" is required, and getLong throws a JSONException without it; every other key is
		// optional and falls back as handled below.
		id = src.getLong("id");
		location = decodeLocation(id);
		// optString returns "" for a missing owner, and this turns it into null, which canClaim
		// treats as unowned.
		ownerName = src.optString("owner");
		if (ownerName.isEmpty()) {
			ownerName = null;
		}
		// A missing price gives NaN, which is replaced with 1.0 at the end of the method.
		maxPrice = src.optDouble("maxPrice");
		marketPrice = src.optDouble("marketPrice");
		localName = src.optString("localName");
		lastMessageTime = src.optLong("last_message");
		powerupData = src.optJSONObject("powerup");

		pollution = src.optBoolean("pollution");
		water = src.optBoolean("water");
		radiation = src.optBoolean("radiation");
		JSONObject spent = src.optJSONObject("hourly_costs");
		JSONObject produced = src.optJSONObject("hourly_production");
		// Both hourly lists are built only when production is present, so after readJson they are
		// set together; costs is built even when "hourly_costs" is missing.
		if (produced != null) {
			production = new AssetList(produced);
			costs = new AssetList(spent);
		}

		// Parsed improvements are appended to the current list, so a second readJson on the same
		// object adds them again. Entries that are not objects are skipped.
		JSONArray improvementList = src.optJSONArray("improvements");
		if (improvementList != null) {
			for (int i = 0; i < improvementList.length(); i++) {
				JSONObject improvementJson = improvementList.optJSONObject(i);
				if (improvementJson != null) {
					improvements.add(new Improvement(improvementJson));
				}
			}
		}
		if (maxPrice.isNaN()) {
			maxPrice = 1.0;
		}
		if (marketPrice.isNaN()) {
			marketPrice = 1.0;
		}

	}

	public boolean isCollectReady() {
		// lastCollectTime is compared in epoch milliseconds: a null time is ready at once;
		// otherwise the cell is ready strictly more than 144000 ms later.
		return (lastCollectTime == null || (System.currentTimeMillis() > (lastCollectTime + 144000L)));

	}

	public boolean isClaimableBy(User player, com.google.android.gms.maps.model.LatLng checkLoc) {
		// For a drunk or wormhole player the position passes through applyOffset before canClaim
		// checks it; otherwise checkLoc is used as given.
		if (player.isDrunk() || player.isWormhole()) {
			checkLoc = player.applyOffset(checkLoc);
		}
		return canClaim(player, checkLoc);
	}

	/**
	 * Needs a non-null location, loaded data, the player standing in this cell, an owner other
	 * than the user (an unowned cell qualifies), and no lockdown (type 6).
	 */
	public boolean canClaim(User user, com.google.android.gms.maps.model.LatLng realLoc) {
		return (realLoc != null && loaded && isAt(realLoc) && user != null && (ownerName == null || !ownerName.contentEquals(user.username)) && !isLockedDown());
	}

	public Boolean isAt(LatLng location) {

		// Compares the encodeSnapped id of the position with this cell's id; id is unboxed here,
		// so it must be non-null.
		return encodeSnapped(location) == id;

	}

	public Long getId() {
		return id;
	}

	/**
	 * Returns eight cells in the order N, S, E, W, NW, NE, SW, SE. The corner cells step east or
	 * west from the north and south cells, so their widths come from those rows' latitudes.
	 */
	public Parcels neighbors() {
		Parcels neighbors = new Parcels();
		Parcel n = neighbor("north");
		Parcel s = neighbor("south");
		Parcel e = neighbor("east");
		Parcel w = neighbor("west");
		Parcel nw = n.neighbor("west");
		Parcel ne = n.neighbor("east");
		Parcel sw = s.neighbor("west");
		Parcel se = s.neighbor("east");
		neighbors.add(n);
		neighbors.add(s);
		neighbors.add(e);
		neighbors.add(w);
		neighbors.add(nw);
		neighbors.add(ne);
		neighbors.add(sw);
		neighbors.add(se);
		return neighbors;

	}

	public int getStrokeWidth() {
		return 2;
	}

	public void highlight() {
		highlighted = true;
		drawPolygon(map);
	}

	public void unhighlight() {
		highlighted = false;
		drawPolygon(map);
	}

	/**
	 * Picks one color by priority: highlighted, then flagged, then marked, then owned by
	 * currentUser, then owned by someone else. The water color shows only when none of these hold,
	 * and the light grey default shows when nothing applies.
	 */
	public int getFillColor() {
		int fillColor = Color.argb(120, 220, 220, 220);
		int baseLevel = 120;
		int rgbLevel = 250;

		if (water) {
			fillColor = Color.argb(baseLevel, rgbLevel - 30, rgbLevel - 30, rgbLevel);
		}
		// The alphas are 160 for highlighted, 130 for flagged, 140 for marked, 80 for the user's
		// own cell and 120 for water; for example, flagged is argb(130, 80, 250, 220).
		if (highlighted) {
			fillColor = Color.argb(160, rgbLevel, rgbLevel - 50, rgbLevel - 200);
		} else if (flagged) {
			fillColor = Color.argb(baseLevel + 10, rgbLevel - 170, rgbLevel, rgbLevel - 30);
		} else if (mark) {
			fillColor = Color.argb(baseLevel + 20, rgbLevel - 180, rgbLevel, rgbLevel - 180);
		} else if (ownerName != null && currentUser != null && !ownerName.contentEquals("") && ownerName.contentEquals(currentUser.username)) {
			fillColor = Color.argb(baseLevel - 40, rgbLevel - 180, rgbLevel, rgbLevel - 70);
		} else if (ownerName != null && !ownerName.contentEquals("")) {
			// The first time an owner name is seen, a random color is drawn and cached. Red falls
			// in 50 to 250, green in 50 to 230 and blue in 25 to 224, with alpha 80.
			if (!ownerColors.containsKey(ownerName)) {

				ownerColors.put(ownerName, Color.argb(baseLevel - 40, (int) (rgbLevel - 100 + Math.round((Math.random() * (rgbLevel - 50)) - (rgbLevel - 150))), (int) (rgbLevel - 110 + Math.round((Math.random() * (180)) - 90)),
						rgbLevel - 125 + (int) ((Math.random() * (rgbLevel - 50)) - (rgbLevel - 150))));
			}
			return ownerColors.get(ownerName);
		}
		return fillColor;
	}

	public int getStrokeColor() {
		return Color.argb(80, 100, 200, 180);
	}

	/**
	 * Takes a fast path when the polygon already sits on targetMap: restyle it and refresh the
	 * overlays. Otherwise everything is cleared and improvements move to targetMap; a null target
	 * then returns null, and any other target gets a new rectangle.
	 */
	public com.google.android.gms.maps.model.Polygon drawPolygon(com.google.android.gms.maps.GoogleMap targetMap) {
		if (map != null && polygon != null && map == targetMap) {
			updatePolygonStyle();
			updateOverlays();
		} else {
			clearOverlays(targetMap);
			if (targetMap == null) {
				return null;
			}
			map = targetMap;

			// The corners go SW, NW, NE, SE and back to SW to close the ring. The colors are read
			// at creation, and later changes go through updatePolygonStyle.
			polygon = map.addPolygon(new PolygonOptions().add(new com.google.android.gms.maps.model.LatLng(getSouth(), getWest()), new com.google.android.gms.maps.model.LatLng(getNorth(), getWest()), new com.google.android.gms.maps.model.LatLng(getNorth(), getEast()), new com.google.android.gms.maps.model.LatLng(getSouth(), getEast()),
					new com.google.android.gms.maps.model.LatLng(getSouth(), getWest())).strokeColor(getStrokeColor()).fillColor(getFillColor()).strokeWidth((float) getStrokeWidth()));
			updateOverlays();

		}

		return polygon;

	}

	/**
	 * Needs an existing polygon; drawPolygon calls it only on its fast path, where polygon is
	 * non-null.
	 */
	public void updatePolygonStyle() {
		polygon.setStrokeWidth((float) getStrokeWidth());
		polygon.setFillColor(getFillColor());
		polygon.setStrokeColor(getStrokeColor());
	}

	/**
	 * putOpt skips null values, so an unowned cell has no "owner" key, and readJson reads it back
	 * as null. Only these nine keys are written, and that is all writeToParcel carries.
	 */
	public JSONObject toJson() {
		JSONObject results = new JSONObject();
		try {
			results.putOpt("id", id);
			results.putOpt("localName", localName);
			results.putOpt("owner", ownerName);
			results.putOpt("last_message", lastMessageTime);

			results.putOpt("water", water);
			results.putOpt("pollution", pollution);
			results.putOpt("radiation", radiation);
			results.putOpt("maxPrice", maxPrice);
			results.putOpt("marketPrice", marketPrice);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	@Override
	public String toString() {
		return this.toJson().toString();
	}

	public Double computeRent() {
		// With maxPrice 50: log10(100) = 2, e² ≈ 7.389, and 120 / 8.389 ≈ 14.30, so the rent is
		// about 4.20. With maxPrice 1 the rent is about 0.08. The result grows with maxPrice and
		// stays below 18.5.
		return 18.5 - 120.0 / (1.0 + Math.pow(Math.E, Math.log10(maxPrice + 50.0)));
	}

	public ArrayList<ParcelStat> buildStats(User user, Location myLocation) {
		ArrayList<ParcelStat> results = new ArrayList<ParcelStat>();
		int iconId;
		// Cash comes first. Each resource adds a "+" line when produced and a "-" line when
		// consumed, only for amounts above 0, with production lines before cost lines.
		results.add(new ParcelStat(ImprovementIcons.getIconId("cash"), "Cash", "+ $" + NumberFormats.moneyFormat.format(computeRent())));
		// Without production no resource lines appear; costs is read only inside this branch.
		if (production != null) {
			if (production.workers > 0) {
				iconId = ImprovementIcons.getIconId("workers");
				results.add(new ParcelStat(iconId, "Workers", "+ " + production.workers));
			}
			if (production.scientists > 0) {
				iconId = ImprovementIcons.getIconId("scientists");
				results.add(new ParcelStat(iconId, "Scientists", "+ " + production.scientists));
			}
			if (production.timber > 0) {
				iconId = ImprovementIcons.getIconId("timber");
				results.add(new ParcelStat(iconId, "Timber", "+ " + production.timber));
			}
			if (production.food > 0) {
				iconId = ImprovementIcons.getIconId("food");
				results.add(new ParcelStat(iconId, "Food", "+ " + production.food));
			}
			if (production.ironOre > 0) {
				iconId = ImprovementIcons.getIconId("iron");
				results.add(new ParcelStat(iconId, "Iron Ore", "+ " + production.ironOre));
			}
			if (production.steel > 0) {
				iconId = ImprovementIcons.getIconId("steel");
				results.add(new ParcelStat(iconId, "Steel", "+ " + production.steel));
			}
			if (production.crudeOil > 0) {
				iconId = ImprovementIcons.getIconId("oil");
				results.add(new ParcelStat(iconId, "Crude Oil", "+ " + production.crudeOil));
			}
			if (production.wood > 0) {
				iconId = ImprovementIcons.getIconId("timber");
				results.add(new ParcelStat(iconId, "Wood", "+ " + production.wood));
			}
			if (production.uranium > 0) {
				iconId = ImprovementIcons.getIconId("uranium");
				results.add(new ParcelStat(iconId, "Uranium", "+ " + production.uranium));
			}
			if (costs.workers > 0) {
				iconId = ImprovementIcons.getIconId("workers");
				results.add(new ParcelStat(iconId, "Workers", "- " + costs.workers));
			}
			if (costs.scientists > 0) {
				iconId = ImprovementIcons.getIconId("scientists");
				results.add(new ParcelStat(iconId, "Scientists", "- " + costs.scientists));
			}
			if (costs.timber > 0) {
				iconId = ImprovementIcons.getIconId("timber");
				results.add(new ParcelStat(iconId, "Timber", "- " + costs.timber));
			}
			if (costs.food > 0) {
				iconId = ImprovementIcons.getIconId("food");
				results.add(new ParcelStat(iconId, "Food", "- " + costs.food));
			}
			if (costs.ironOre > 0) {
				iconId = ImprovementIcons.getIconId("iron");
				results.add(new ParcelStat(iconId, "Iron Ore", "- " + costs.ironOre));
			}
			if (costs.steel > 0) {
				iconId = ImprovementIcons.getIconId("steel");
				results.add(new ParcelStat(iconId, "Steel", "- " + costs.steel));
			}
			if (costs.crudeOil > 0) {
				iconId = ImprovementIcons.getIconId("oil");
				results.add(new ParcelStat(iconId, "Crude Oil", "- " + costs.crudeOil));
			}
			if (costs.wood > 0) {
				iconId = ImprovementIcons.getIconId("timber");
				results.add(new ParcelStat(iconId, "Wood", "- " + costs.wood));
			}
			if (costs.uranium > 0) {
				iconId = ImprovementIcons.getIconId("uranium");
				results.add(new ParcelStat(iconId, "Uranium", "- " + costs.uranium));
			}

		}
		return results;
	}

	@Override
	public void readJsonArray(JSONArray readFrom) {

	}

	@Override
	public void writeToParcel(android.os.Parcel writeTo, int flags) {
		// Writes the toJson text as one string, which the android.os.Parcel constructor reads
		// back.
		writeTo.writeString(this.toString());

	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new ParcelCreator();

}
