/*
 * Keeps a static handle to the running Application, set in onCreate, so getInstance returns null
 * before then; activities add and remove themselves from a shared list.
 */
package com.lordevio.application;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * The running application, which keeps the list of open activities.
 */
public class SysApplication extends Application {

	private static SysApplication instance;

	/**
	 * Duplicates are kept, and remove() drops only the first equal entry.
	 */
	private final List<Activity> activities = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static SysApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
