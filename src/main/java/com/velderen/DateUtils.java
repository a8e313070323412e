/*
 * Turns a past Date into a short label such as "3 Hours ago", "Yesterday" or "Last monday", and
 * turns epoch seconds into a Date. dateFormat is a shared pattern for timestamps with a numeric
 * zone offset.
 */
package com.velderen;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ssZ");
	private static String[] units = { "Year", "Month", "Week", "Day", "Hour",
			"Minute", "Second" };
	private static String[] weekdays = { "sunday", "monday", "tuesday",
			"wednesday", "thursday", "friday", "saturday" };

	public static String timeAgo(Date date) {
		if (date != null) {
			Log.v("time ago", date.toString());
			Date now = new Date();
			Log.v("time ago", "now: " + now.toString());
			// whole years, months (30 days), weeks, days, hours, minutes and seconds gone by
			long seconds = (now.getTime() - date.getTime()) / 1000;
			// Years count as 365 days and months as 30 days. The loop takes the first nonzero
			// unit, so 10 days gives weeks=1 and "Last <weekday>", 20 days gives "20 Days ago",
			// and anything under an hour gives "Just now".
			Integer[] diffs = { (int) (seconds / 31536000),
					(int) (seconds / 2592000),
					(int) (seconds / 604800),
					(int) (seconds / 86400),
					(int) (seconds / 3600),
					(int) (seconds / 60),
					(int) seconds };
			for (int i = 0; i < 7; i++) {
				if (diffs[i] > 0) {
					return i == 2 && diffs[i] == 1 ? "Last "
							+ weekdays[date.getDay()] :
							i == 2 ? String.valueOf(diffs[3]) + " Days ago" :
							i == 3 && diffs[i] == 1 ? "Yesterday" :
							i >= 5 ? "Just now" :
							diffs[i].toString() + " " + units[i]
							+ (diffs[i] > 1 ? "s" : "") + " ago";
				}
			}
			// Reached when the date is less than a second old or in the future, since every
			// difference is then zero or negative.
			return "Just now";
		} else
			return "";
	}

	public static Date dateFromSeconds(long secondsSinceEpoch) {
		return new Date(secondsSinceEpoch * 1000);
	}
}
