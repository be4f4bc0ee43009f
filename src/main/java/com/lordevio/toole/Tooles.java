package com.lordevio.toole;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Tooles {

	/**
	 * Formats a reading with a DecimalFormat pattern: ("220.55", "0.#") gives "220.6". Text that
	 * is no number throws NumberFormatException.
	 */
	public static String floatDot(String value, String pattern) {
		DecimalFormat df = new DecimalFormat(pattern,
				new DecimalFormatSymbols(Locale.US));
		return df.format(Float.parseFloat(value));
	}

	/**
	 * The kind of alarm shown on the dialog's type line: 预警, 报警, or 提醒 for other text.
	 */
	public static String getAlarmTig(String info) {
		if (info == null) {
			return "";
		}
		if (info.contains("预警")) {
			return "预警";
		}
		if (info.contains("报警")) {
			return "报警";
		}
		return "提醒";
	}
}
