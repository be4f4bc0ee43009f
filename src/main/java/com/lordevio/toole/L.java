package com.lordevio.toole;

import android.util.Log;

/**
 * Short log calls under one tag.
 */
public class L {

	private static final String TAG = "lordevio";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
