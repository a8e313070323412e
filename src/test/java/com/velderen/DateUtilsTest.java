/*
 * Checks DateUtils.timeAgo at three moments measured from now: just before today's midnight, 25
 * hours ago and 91 days ago.
 */
package com.velderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How long ago a message or notification was written */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
	@Test
	public void theTimeAgoCountsWhatHasGoneByAcrossTheCalendarsBoundaries() {
		// Milliseconds are left as they are, so subtracting 1000 ms lands within the last second
		// of yesterday.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		// a second before midnight is hours ago, even on the first of a month or a year
		String lastSecondOfYesterday = DateUtils.timeAgo(new Date(today.getTimeInMillis() - 1000));
		assertTrue(lastSecondOfYesterday, lastSecondOfYesterday.matches("Just now|\\d+ Hours? ago"));
		// 25 hours back is always before the same clock time yesterday, and 91 days of 86,400,000
		// ms each must read as 3 months.
		assertEquals("Yesterday", DateUtils.timeAgo(new Date(System.currentTimeMillis() - 25 * 3600000L)));
		assertEquals("3 Months ago", DateUtils.timeAgo(new Date(System.currentTimeMillis() - 91 * 86400000L)));
	}
}
