package com.lordevio.common;

/**
 * Values shared across the app's screens.
 */
public class StaticDatas {

	public static boolean isShowNewAlarm;
}
