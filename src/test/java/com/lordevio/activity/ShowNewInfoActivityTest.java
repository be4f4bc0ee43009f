/*
 * Robolectric tests of the alarm screen: each builds an intent carrying an AlarmRecData, starts
 * the activity through setup, then reads views from the latest AlertDialog. The record's type
 * picks the layout: 报警-style records use the newalarm views, 自动自检提醒 uses the newleak views and 结果
 * uses the results views. Further tests cover single-top redelivery of a new record to the open
 * dialog, and closing through the cancel button.
 */
package com.lordevio.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordevio.model.AlarmRecData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ShowNewInfoActivityTest {

	/**
	 * Used for building intents and for getting the vibrator service.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Datetime and node are fixed so the date and time split can be checked exactly.
	 */
	private Intent intent(String type, String info) {
		AlarmRecData data = new AlarmRecData();
		data.setType(type);
		data.setInfo(info);
		data.setDatetime("2026-12-16 08:30:05");
		data.setNode("3号箱");
		return new Intent(context, ShowNewInfoActivity.class).putExtra("AlarmRecData", data);
	}

	private ActivityController<ShowNewInfoActivity> start(String type, String info) {
		// setup runs create, start and resume, so the dialog is already shown when the assertions
		// run.
		return Robolectric.buildActivity(ShowNewInfoActivity.class, intent(type, info)).setup();
	}

	private String text(int id) {
		// Always reads the newest dialog, which is the same object after a redelivered record.
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText().toString();
	}

	private int icon(int id) {
		ImageView view = ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
		// Compares the drawable resource id rather than pixels.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void alarmShowsRecordPlaysSoundAndVibrates() {
		// Registers the default notification sound with the shadow player so the screen can play
		// it during the test.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
				new ShadowMediaPlayer.MediaInfo());
		start("报警", "A相过流报警");
		// The date part of the datetime is shown with dots instead of dashes, and the time part is
		// shown on its own.
		assertEquals("2026.12.16", text(R.id.newalarm_date));
		assertEquals("08:30:05", text(R.id.newalarm_time));
		assertEquals("3号箱", text(R.id.newalarm_node));
		assertEquals("A相过流报警", text(R.id.newalarm_info));
		// The type line shows the kind derived from the info text, not the record's own type.
		assertEquals("报警", text(R.id.newalarm_type));
		assertEquals(R.drawable.alarm_icon, icon(R.id.newalarm_icon));
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// One 1000 ms pause then 1000 ms of vibration; a repeat of -1 means the pattern is played
		// once.
		assertArrayEquals(new long[] { 1000, 1000 }, shadowOf(vibrator).getPattern());
		assertEquals(-1, shadowOf(vibrator).getRepeat());
	}

	@Test
	public void selfCheckReminderShowsTypeAndInfo() {
		// In this layout the record's type is used as the title.
		start("自动自检提醒", "请于今日自检");
		assertEquals("自动自检提醒", text(R.id.newleak_title));
		assertEquals("请于今日自检", text(R.id.newleak_info));
	}

	@Test
	public void selfCheckResultShowsPassedOrNotCompleted() {
		// Info containing 不正常 switches the title, replaces the shown info text, and changes the
		// icon and the background.
		start("结果", "漏电保护功能正常");
		assertEquals("自检已完成", text(R.id.results_title));
		assertEquals("漏电保护功能正常", text(R.id.results_info));
		assertEquals(R.drawable.alarm_icon2, icon(R.id.results_icon));

		start("结果", "漏电保护自检不正常");
		assertEquals("自检未完成", text(R.id.results_title));
		assertEquals("漏电保护自检未完成", text(R.id.results_info));
		assertEquals(R.drawable.alarm_icon3, icon(R.id.results_icon));
		ColorDrawable bg = (ColorDrawable) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(R.id.results_bg).getBackground();
		// The background color is compared as a full ARGB int.
		assertEquals(0xfff57d5b, bg.getColor());
	}

	@Test
	public void newRecordSwitchesOrRefreshesTheOpenDialog() throws Exception {
		// Single-top launch mode routes a new record to the open screen through newIntent instead
		// of starting another instance.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, context.getPackageManager().getActivityInfo(
				new ComponentName(context, ShowNewInfoActivity.class), 0).launchMode);
		ActivityController<ShowNewInfoActivity> controller = start("报警", "A相过流报警");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		controller.newIntent(intent("报警", "B相过压预警"));
		assertEquals("B相过压预警", text(R.id.newalarm_info));
		assertEquals("预警", text(R.id.newalarm_type));
		controller.newIntent(intent("自动自检提醒", "请于今日自检"));
		// Switching to another layout keeps the same dialog object.
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("请于今日自检", text(R.id.newleak_info));
	}

	@Test
	public void cancelClosesDialogAndScreen() {
		ShowNewInfoActivity activity = start("报警", "A相过流报警").get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The one click must both dismiss the dialog and finish the activity.
		dialog.findViewById(R.id.cancel_button).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}
}
