/*
 * Tests DateUtil's parse and format round trips, the null or default it returns for text that
 * doesn't match its pattern, and day arithmetic across year ends and the 2012 leap day. Every date
 * is fixed except in the two relative-day checks, which count from the current time.
 */
package com.telromex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Timestamp;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	@Test
	public void parsesWhatMatchesItsFormatAndFormatsItBack() {
		Date day = DateUtil.getDate("2011-09-19");
		assertEquals("2011-09-19", DateUtil.formatDate(day));
		Date time = DateUtil.getDateTime("2011-09-19 08:30:05");
		assertEquals("2011-09-19 08:30:05", DateUtil.formatDateTime(time));
		assertEquals("08:30:05", DateUtil.formatTime(time));
		assertEquals("2011-09-19 08:30", DateUtil.formateMinuteDate(time));
		assertEquals("20110919", DateUtil.formatDate(time, DateUtil.TABLE_NAME_DATE_FORMAT));
		Timestamp stamp = DateUtil.getDateTimeStamp("2011-09-19 08:30:05");
		assertEquals("2011-09-19 08:30:05", DateUtil.getDateTime(stamp));
		// getTimestamp of a day is the same instant as getDate of that day.
		assertEquals(day.getTime(), DateUtil.getTimestamp("2011-09-19").getTime());

		// What doesn't match gives null, or the default given.
		assertNull(DateUtil.getDate("2011-9-19"));
		assertNull(DateUtil.getDateTime("2011-09-19"));
		assertNull(DateUtil.getDateTimeStamp("2011-09-19 8:30"));
		assertNull(DateUtil.getTimestamp("20110919"));
		assertEquals(day, DateUtil.getDate("someday", "yyyy-MM-dd", day));
		assertNull(DateUtil.getDate(null, "yyyy-MM-dd"));
		assertNull(DateUtil.formatDate(null));
		// An invalid pattern letter also gives null rather than an exception.
		assertNull(DateUtil.formatDate(day, "Q"));
	}

	@Test
	public void countsDaysAndFindsTheMonthsLastDay() throws Exception {
		assertEquals("2012-01-01", DateUtil.addDay("2011-12-31", 1));
		assertEquals("2012-03-01", DateUtil.nextDay("2012-02-29"));
		assertEquals("2012-02-29", DateUtil.preDay("2012-03-01"));
		// 2012 is a leap year, so February's last day is the 29th.
		assertEquals(29, DateUtil.getLastDayInMonth(DateUtil.getDate("2012-02-10")));
		// A date already on its month's last day comes back unchanged.
		assertEquals("2011-01-31", DateUtil.formatDate(DateUtil.getLastDayObjectInMonth(DateUtil.getDate("2011-01-31"))));
		// A null date counts as the current date.
		assertEquals(DateUtil.getLastDayInMonth(new Date()), DateUtil.getLastDayInMonth(null));
		long day = 24L * 3600 * 1000;
		// The extra hour beyond whole days must not add a day: 3 days and 1 hour ahead give 3, and
		// 2 days and 1 hour back give -2.
		assertEquals(3, DateUtil.getDiffdates(new Date(System.currentTimeMillis() + 3 * day + 3600 * 1000)));
		assertEquals(-2, DateUtil.getDiffdates(new Date(System.currentTimeMillis() - 2 * day - 3600 * 1000)));
		// The suffix marks the last millisecond of the given day.
		assertEquals("2011-09-19 23:59:59.999", DateUtil.getEndDateSuffix("2011-09-19"));
	}

}
