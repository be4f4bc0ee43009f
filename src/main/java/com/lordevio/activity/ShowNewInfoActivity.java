/*
 * Shows an incoming alarm record as a non-cancelable dialog over an invisible activity, with a
 * notification sound and a short vibration. The record arrives as an AlarmRecData intent extra.
 * Its type and info text pick one of three layouts, kept in mode. showDatas then fills the views
 * of that layout. onNewIntent repeats the layout choice for a later record, rebuilding the dialog
 * content only when the mode changes. The cancel button in every layout closes the dialog and
 * finishes the activity.
 */
package com.lordevio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevio.common.StaticDatas;
import com.lordevio.model.AlarmRecData;
import com.lordevio.toole.Tooles;

public class ShowNewInfoActivity extends Activity {

	private AlertDialog alertDialog;

	private AlarmRecData data;

	private TextView dateView;
	private TextView timeView;
	private TextView nodeView;
	private TextView infoView;
	private TextView typeView;
	private ImageView iconView;

	private TextView titleView1;
	private TextView messageView1;

	private String devicesCode = "0";
	/**
	 * Records which of the three layouts is in the dialog; only that layout's view fields point at
	 * live views, so showDatas must branch on it.
	 */
	private int mode = 1;// 1 报警 2 漏保 3 结果

	private LinearLayout bgView2;
	private ImageView iconView2;
	private TextView titleView2;
	private TextView messageView2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Plain assignment replaces any existing window flags with keep-screen-on, and alpha 0
		// makes the activity's own window invisible so only the dialog is seen.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		layoutParams.alpha = 0f;
		window.setAttributes(layoutParams);
		// The intent must carry this extra; without it data is null and the getType call below
		// throws.
		data = (AlarmRecData) getIntent().getSerializableExtra("AlarmRecData");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Non-cancelable, so back presses and outside taps do nothing; only the cancel button
		// closes it.
		builder.setCancelable(false);
		alertDialog = builder.create();
		alertDialog.show();
		String tigStr = data.getType();
		String infoStr = data.getInfo();
		// Layout choice: a type containing 自动自检提醒 wins; otherwise info with 漏电保护 but not 漏电保护报警
		// gets the result layout; anything else gets the alarm layout.
		if (tigStr != null && tigStr.contains("自动自检提醒")) {
			initAlarmView2();
		} else if (infoStr != null && infoStr.contains("漏电保护")
				&& !infoStr.contains("漏电保护报警")) {
			initAlarmView3();
		} else {
			initAlarmView1();
		}
		showDatas();
		// Any failure preparing the sound or the vibrator is caught and ignored, so the dialog
		// still shows without them.
		try {
			Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			MediaPlayer mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(this, notification);
			mMediaPlayer.prepare();
			// The player is released once the sound has played.
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mMediaPlayer.start();
			mMediaPlayer.setLooping(false);
			Vibrator vibrator = (Vibrator) this
					.getSystemService(Service.VIBRATOR_SERVICE);
			// Waits 1000 ms, then vibrates 1000 ms; repeat index -1 plays the pattern once.
			long[] pattern = { 1000, 1000 }; // 停止 开启
			vibrator.vibrate(pattern, -1);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		data = (AlarmRecData) intent.getSerializableExtra("AlarmRecData");
		String tigStr = data.getType();
		String infoStr = data.getInfo();
		if (tigStr != null && tigStr.contains("自动自检提醒")) {
			// The layout is rebuilt only on a mode change; otherwise the bound views are reused
			// and showDatas overwrites their content.
			if (mode != 2) {
				initAlarmView2();
			}
		} else if (infoStr != null && infoStr.contains("漏电保护")
				&& !infoStr.contains("漏电保护报警")) {
			if (mode != 3) {
				initAlarmView3();
			}
		} else {
			if (mode != 1) {
				initAlarmView1();
			}
		}
		showDatas();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Message 1 schedules message 3 five seconds later, and message 3 sets the shared
	 * StaticDatas.isShowNewAlarm flag.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				handler.sendEmptyMessageDelayed(3, 5 * 1000);
				break;
			case 3:
				StaticDatas.isShowNewAlarm = true;
				break;
			default:
				break;
			}
		}
	};

	private void initAlarmView1() {
		mode = 1;
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.new_information);
		dateView = window.findViewById(R.id.newalarm_date);
		timeView = window.findViewById(R.id.newalarm_time);
		nodeView = window.findViewById(R.id.newalarm_node);
		infoView = window.findViewById(R.id.newalarm_info);
		typeView = window.findViewById(R.id.newalarm_type);
		iconView = window.findViewById(R.id.newalarm_icon);
		Button cancelButton = window.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(onClick);
	}

	private void initAlarmView2() {
		mode = 2;
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.new_leak);
		titleView1 = window.findViewById(R.id.newleak_title);
		messageView1 = window.findViewById(R.id.newleak_info);
		Button cancelButton = window.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(onClick);
	}

	private void initAlarmView3() {
		mode = 3;
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.new_results);
		bgView2 = window.findViewById(R.id.results_bg);
		titleView2 = window.findViewById(R.id.results_title);
		messageView2 = window.findViewById(R.id.results_info);
		iconView2 = window.findViewById(R.id.results_icon);
		Button cancelButton = window.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(onClick);
	}

	private void showDatas() {
		if (data != null) {
			if (mode == 1) {// 报警
				String datetime = data.getDatetime();
				// The first space-separated token becomes the date, with dashes turned into dots;
				// every later token is written to the time view, so the last one is what stays
				// visible.
				String[] str = datetime.split(" ");
				for (int i = 0; i < str.length; i++) {
					if (i == 0) {
						dateView.setText(str[i].replace("-", "."));
					} else {
						timeView.setText(str[i]);
					}
				}
				nodeView.setText(data.getNode());
				infoView.setText(data.getInfo());
				iconView.setImageResource(getIcon(data.getInfo()));
				String tig = Tooles.getAlarmTig(data.getInfo());
				typeView.setText(tig);
			} else if (mode == 2) {// 漏保
				String title = data.getType();
				String info = data.getInfo();
				titleView1.setText(title);
				messageView1.setText(info);
			} else if (mode == 3) {// 结果
				String infoStr = data.getInfo();
				// Same test as getIcon's first case, so a normal result always pairs the white
				// background with alarm_icon2.
				if (infoStr.contains("漏电保护")
						&& (infoStr.contains("正常") && !infoStr.contains("不"))) {
					// A refreshed result may follow a failed one, so the layout's white is restored.
					bgView2.setBackgroundColor(Color.WHITE);
					titleView2.setText("自检已完成");
					messageView2.setText("漏电保护功能正常");
					iconView2.setImageResource(getIcon(infoStr));
				} else {
					bgView2.setBackgroundColor(0xfff57d5b);
					titleView2.setText("自检未完成");
					messageView2.setText("漏电保护自检未完成");
					iconView2.setImageResource(getIcon(infoStr));
				}
			}
		}
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cancelling only the dialog would leave the transparent host activity running, so it
			// is finished too.
			if (alertDialog != null) {
				alertDialog.cancel();
			}
			finish();
		}
	};

	/**
	 * Tests run in order: 漏电保护 with 正常 and no 不 gives alarm_icon2; 漏电保护 with 不正常 or 未完成 gives
	 * alarm_icon3; null or any other text falls back to alarm_icon.
	 */
	private int getIcon(String infoStr) {
		if (infoStr != null) {
			if (infoStr.contains("漏电保护") && infoStr.contains("正常")
					&& !infoStr.contains("不")) {
				return R.drawable.alarm_icon2;
			} else if (infoStr.contains("漏电保护")
					&& (infoStr.contains("不正常") || infoStr.contains("未完成"))) {
				return R.drawable.alarm_icon3;
			}
		}
		return R.drawable.alarm_icon;
	}

}
