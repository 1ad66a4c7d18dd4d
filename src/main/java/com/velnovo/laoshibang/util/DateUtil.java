/*
 * Turns an epoch-millisecond moment into a relative Chinese phrase, and into a yyyy-MM-dd date
 * once it is 30 days or more in the past.
 */
package com.velnovo.laoshibang.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * How long ago the moment millis (epoch milliseconds) was: "刚刚", "5分钟前", "3小时前",
	 * "2天前", and the date itself from 30 days on.
	 */
	public static String parseSpaceTime(long millis) {
		// The gap is in whole seconds, and a future moment gives a negative gap and so "刚刚".
		// Example: 5400 s is below 86400, so 5400/3600 gives "1小时前".
		long space = (System.currentTimeMillis() - millis) / 1000;
		if (space < 60) {
			return "刚刚";
		} else if (space < 3600) {
			return space / 60 + "分钟前";
		} else if (space < 24 * 3600) {
			return space / 3600 + "小时前";
		} else if (space < 30 * 24 * 3600) {
			return space / (24 * 3600) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}
}
