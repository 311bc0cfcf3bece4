/*
 * Formats a millisecond timestamp as text relative to the current time.
 */
package com.dordazo.weiguanjia.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 微博时间显示：刚刚、几分钟前、几小时前，今年的显示月日时分，更早的带上年份。
 */
public class TimeUtil {

	public static String getTimeStr(long time) {
		// Each relative branch needs diff >= 0, so a time in the future skips them all and is
		// shown as a date.
		long diff = System.currentTimeMillis() - time;
		if (diff >= 0 && diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff >= 0 && diff < 60 * 60 * 1000L) {
			// Minutes and hours are truncated: 150000 ms gives 2分钟前, and 10799999 ms, just under
			// three hours, gives 2小时前.
			return diff / (60 * 1000L) + "分钟前";
		}
		if (diff >= 0 && diff < 24 * 60 * 60 * 1000L) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		// Both years come from the device's default time zone.
		String pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd HH:mm"
				: "yyyy-MM-dd HH:mm";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
