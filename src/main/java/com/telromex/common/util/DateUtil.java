/*
 * Converts between Date, Timestamp and strings using a few fixed formats, and does day and month
 * arithmetic through Calendar. String parsers first check the input's shape with a regex, then
 * parse with a new SimpleDateFormat, returning null rather than throwing on bad input. Each call
 * builds its own formatter, so no formatter state is shared between threads.
 */
package com.telromex.common.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 描述: 日期类型相关的工具类
 */
public class DateUtil {

	public static final String DEF_DATE_FORMAT = "yyyy-MM-dd";
	
	public static final String MINUTE_FORMAT = "yyyy-MM-dd HH:mm";

	public static final String DEF_TIME_FORMAT = "HH:mm:ss";

	public static final String DEF_DATETIME_FORMAT = DEF_DATE_FORMAT + " " + DEF_TIME_FORMAT;

	/**
	 * Checks digit counts only, not ranges, so a month of 13 passes; the lenient default of
	 * SimpleDateFormat then rolls it into the next year instead of failing.
	 */
	public static final String DEF_DATE_PATTERN = "\\d{4}\\-\\d{2}-\\d{2}";

	public static final String DEF_DATETIME_PATTERN = "\\d{4}\\-\\d{2}-\\d{2}\\p{javaWhitespace}\\d{2}:\\d{2}:\\d{2}";

	public static final String TABLE_NAME_DATE_FORMAT = "yyyyMMdd";

	/**
	 * Appended to a date string to mark the last millisecond of that day, for inclusive range
	 * ends.
	 */
	public static final String ENDDATE_SUFFIX = " 23:59:59.999";

	/**
	 * All methods are static, so this single instance carries no state; the private constructor
	 * blocks other instances.
	 */
	private static final DateUtil instance = new DateUtil();

	private DateUtil() {
		super();
	}

	/**
	 * 指定日期的天数增减
	 *
	 * @param sDate 被处理的日期字符串
	 * @param iDays   天数。正数表示增，负数表示减。
	 * @return String 日期字符串
	 * @throws Exception
	 */
	public static String addDay(String sDate, int iDays) throws Exception {
		// Throws ParseException for text that does not start with the yyyy-MM-dd shape;
		// Calendar.add carries across month and year ends, so day 31 of January plus 1 gives day 1
		// of February.
		SimpleDateFormat format = new SimpleDateFormat(DEF_DATE_FORMAT);
		Date date = format.parse(sDate);

		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, iDays);

		return format.format(calendar.getTime());
	}

	/**
	 * 用默认格式格式化日期
	 *
	 * @param date 需要转换的日期
	 * @return String the result
	 */
	public static String formatDate(Date date) {
		return formatDateToString(date, DEF_DATE_FORMAT);
	}

	/**
	 * 用指定格式格式化日期
	 *
	 * @param date   需要转换的日期
	 * @param format 格式化后的格式
	 * @return String
	 */
	public static String formatDate(Date date, String format) {
		// Unlike formatDateToString, a null argument or an invalid pattern (which throws
		// IllegalArgumentException, a RuntimeException) yields null instead of an exception.
		String result = null;
		try {
			if (date == null || format == null) {
				return result;
			}
			result = new SimpleDateFormat(format).format(date);
		} catch (RuntimeException e) {
		}
		return result;
	}

	/**
	 * 用默认格式格式化时间
	 *
	 * @param datetime 需要转换的日期
	 * @return String
	 */
	public static String formatDateTime(Date datetime) {
		return formatDateToString(datetime, DEF_DATETIME_FORMAT);
	}

	/**
	 * A new SimpleDateFormat per call, because that class is not thread-safe and must not be
	 * shared between callers.
	 */
	private static String formatDateToString(Date date, String patten) {
		if (date == null) {
			return null;
		} else {
			return new SimpleDateFormat(patten).format(date);
		}

	}

	public static String formatTime(Date time) {
		return formatDateToString(time, DEF_TIME_FORMAT);
	}
	
	public static String formateMinuteDate(Date date) {
		return formatDateToString(date, MINUTE_FORMAT);
	}

	/**
	 * The time is epoch milliseconds; a null or invalid format throws, since nothing here catches.
	 */
	public static String getDate(long time, String format) {
		return new SimpleDateFormat(format).format(new Date(time));
	}

	/**
	 * 用默认格式生成日期
	 *
	 * @param sDate    日期字符串
	 * @return 转换后的日期
	 */
	public static Date getDate(String sDate) {
		// The regex pre-check makes null or wrongly shaped text return null before any parsing.
		if (!matchesPattern(sDate, DEF_DATE_PATTERN))
			return null;
		return parseDate(sDate, DEF_DATE_FORMAT);
	}

	/**
	 * 根据格式生成日期
	 *
	 * @param sDate   日期字符串
	 * @param pattern 日期格式
	 * @return 转换后的日期
	 */
	public static Date getDate(String sDate, String pattern) {
		return getDate(sDate, pattern, null);
	}

	/**
	 * 根据给定格式生成日期对象
	 *
	 * @param sDate      日期字符串
	 * @param pattern    日期格式
	 * @param defaultVal 转换失败的默认日期对象
	 * @return 转换后的日期
	 */
	public static Date getDate(String sDate, String pattern, Date defaultVal) {
		// Null arguments give null, not defaultVal; defaultVal is used only when parsing itself
		// fails.
		if (sDate == null || pattern == null) {
			return null;
		}
		Date date = parseDate(sDate, pattern);
		if (date == null) {
			date = defaultVal;
		}
		return date;
	}

	/**
	 * Timestamp is a Date, so this prints to whole seconds and drops the nanosecond part.
	 */
	public static String getDateTime(Timestamp time) {
		SimpleDateFormat dateformat = new SimpleDateFormat(DEF_DATETIME_FORMAT);
		return dateformat.format(time);
	}

	public static String getDateTime(Timestamp time, String format) {
		return new SimpleDateFormat(format).format(time);
	}

	/**
	 * 用默认格式解析日期和时间
	 *
	 * @param sDate 日期时间字符串
	 */
	public static Date getDateTime(String sDate) {
		if (!matchesPattern(sDate, DEF_DATETIME_PATTERN))
			return null;
		return parseDate(sDate, DEF_DATETIME_FORMAT);
	}

	/**
	 * 用默认格式解析日期和时间 解析为时间类型
	 *
	 * @param sDate 日期时间字符串
	 */
	public static Timestamp getDateTimeStamp(String sDate) {
		if (!matchesPattern(sDate, DEF_DATETIME_PATTERN))
			return null;
		return new Timestamp(parseDate(sDate, DEF_DATETIME_FORMAT).getTime());
	}

	/**
	 * Whole days from now to the given date, positive in the future; integer division truncates
	 * toward zero, so 36 hours ahead gives 1 and 36 hours ago gives -1.
	 */
	public static long getDiffdates(Date theDateBeCompared) {
		long current = new Date().getTime();
		long theDate = theDateBeCompared.getTime();
		long diff = theDate - current;
		return diff / 1000 / 3600 / 24;
	}

	public static String getEndDateSuffix(String date) {
		return date + ENDDATE_SUFFIX;
	}

	public static final DateUtil getInstance() {
		return instance;
	}

	/**
	 * Returns the day number, for example 30 for April.
	 */
	public static int getLastDayInMonth(Date date) {
		Date lastDate = getLastDayObjectInMonth(date);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(lastDate);
		return calendar.get(Calendar.DATE);
	}

	/**
	 * 获取指定日期当前月的最后一天 如果指定日期为空则获取当前日期当月的最后一天 .
	 *
	 * @param date 指定日期
	 */
	public static Date getLastDayObjectInMonth(Date date) {
		// Adding a month before setting day 1 then stepping back one day gives the month's end;
		// for the 31st of January, add gives the end of February, set gives February 1, minus one
		// gives January 31. The input's time of day is kept.
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		calendar.add(Calendar.MONTH, 1);
		calendar.set(Calendar.DATE, 1);
		calendar.add(Calendar.DATE, -1);
		return calendar.getTime();
	}

	public static Timestamp getSysTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * 用默认格式解析日期 解析为时间类型
	 *
	 * @param sDate 日期字符串
	 */
	public static Timestamp getTimestamp(String sDate) {
		if (!matchesPattern(sDate, DEF_DATE_PATTERN))
			return null;
		return new Timestamp(parseDate(sDate, DEF_DATE_FORMAT).getTime());
	}

	public static Timestamp getTimestamp(Date date) {
		return new Timestamp(date.getTime());
	}

	/**
	 * String.matches must match the whole string, so any leading or trailing characters fail.
	 */
	private static boolean matchesPattern(String sDate, String re) {
		return sDate != null && sDate.matches(re);
	}

	/**
	 * 下一天
	 *
	 * @param sDate 日期字符串
	 * @return String 日期字符串
	 * @throws Exception
	 */
	public static String nextDay(String sDate) throws Exception {
		return addDay(sDate, 1);
	}

	/**
	 * DateFormat.parse(String) may stop before the end of the text, so trailing characters after a
	 * valid date are ignored rather than rejected; only a ParseException maps to null.
	 */
	private static Date parseDate(String sDate, String format) {
		Date date = null;
		try {
			SimpleDateFormat dateformat = new SimpleDateFormat(format);
			date = dateformat.parse(sDate);
		} catch (ParseException pe) {
		}
		return date;
	}

	/**
	 * 前一天
	 *
	 * @param sDate 日期字符串
	 * @return String 日期字符串
	 * @throws Exception
	 */
	public static String preDay(String sDate) throws Exception {
		return addDay(sDate, -1);
	}

}
