/*
 * Robolectric tests of the switch detail screen, which takes a ChannelData under "Data" and a time
 * string under "Time". A fixture channel with known readings is started, and the list is read back
 * as one string per row from the visible texts. The tests check rounding and truncation of the
 * readings, the power-factor formula and its cap, the single- and three-phase layouts, icon
 * loading over a local HTTP server, refreshing through a broadcast, and the back control.
 */
package com.lordevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordevio.model.ChannelData;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwitchDetailActivityTest {

	/**
	 * Leakage, temperature and voltage are fixed; type, power and current vary by test. oc is true
	 * and leakageFlag is 1, so the leakage row is shown.
	 */
	private static ChannelData channel(String type, String power, String current) {
		ChannelData data = new ChannelData();
		data.setName("1号");
		data.setOc(true);
		data.setType(type);
		data.setLeakageFlag(1);
		data.setA_ld("30.6");
		data.setA_t("25.4");
		data.setA_a(current);
		data.setA_v("220.55");
		data.setA_p(power);
		return data;
	}

	private static SwitchDetailActivity start(ChannelData data) {
		// The time extra is expected to appear unchanged.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwitchDetailActivity.class)
				.putExtra("Data", data).putExtra("Time", "2026-12-16 08:30");
		return Robolectric.buildActivity(SwitchDetailActivity.class, intent).setup().get();
	}

	private static String text(SwitchDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The list as shown: each row's visible texts joined with '|'. */
	private static List<String> rows(SwitchDetailActivity activity) {
		ListView list = activity.findViewById(R.id.list);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ViewGroup row = (ViewGroup) adapter.getView(i, null, list);
			StringBuilder shown = new StringBuilder();
			for (int j = 0; j < row.getChildCount(); j++) {
				if (row.getChildAt(j).getVisibility() == View.VISIBLE) {
					shown.append(shown.length() > 0 ? "|" : "")
							.append(((TextView) row.getChildAt(j)).getText());
				}
			}
			rows.add(shown.toString());
		}
		return rows;
	}

	@Test
	public void singlePhaseChannelShowsNameTimeAndLineSection() {
		SwitchDetailActivity activity = start(channel("220", "1000", "5"));
		// oc true adds 已通 in full-width parentheses after the name.
		assertEquals("1号（已通）", text(activity, R.id.name));
		assertEquals("2026-12-16 08:30", text(activity, R.id.time));
		// Traced: leakage 30.6 → 30, temperature 25.4 → 25, voltage 220.55 → 220.6, power factor
		// 1000 / (220.55 × 5) = 1000 / 1102.75 ≈ 0.907.
		assertEquals(Arrays.asList("线路数据", "漏电流|30 毫安", "温度|25 摄氏度", "电流|5 安",
				"电压|220.6 伏", "功率|1000 瓦", "功率因数|0.907 "), rows(activity));
	}

	@Test
	public void threePhaseChannelShowsFiveSectionsWithRootThree() {
		// Three-phase: 1000 / (√3 × 220.55 × 5) ≈ 1000 / 1910.0 ≈ 0.524.
		ChannelData data = channel("380", "1000", "5");
		data.setOc(false);
		data.setaT("30");
		data.setaA("2");
		data.setaV("230.04");
		data.setaW("400");
		data.setnT("28.9");
		data.setnA("0.5");
		List<String> rows = rows(start(data));
		// 25 rows = 7 line rows + 5 each for phases A, B and C + 3 for the neutral (title,
		// temperature, current). The B and C sections appear even though their fields are unset.
		assertEquals(25, rows.size());
		assertEquals("功率因数|0.524 ", rows.get(6));
		// Voltage 230.04 shows as 230, with no trailing decimal.
		assertEquals(Arrays.asList("A相数据", "温度|30 摄氏度", "电流|2 安", "电压|230 伏", "功率|400 瓦"),
				rows.subList(7, 12));
		// Neutral temperature 28.9 shows as 28, so temperatures are cut, not rounded.
		assertEquals(Arrays.asList("B相数据", "C相数据", "零线数据", "温度|28 摄氏度", "电流|0.5 安"),
				Arrays.asList(rows.get(12), rows.get(17), rows.get(22), rows.get(23), rows.get(24)));
	}

	@Test
	public void powerFactorAndLeakageRowRules() {
		// Power above V·I is capped at 1; no power or an unreadable current leaves 0.
		assertEquals("功率因数|1 ", rows(start(channel("220", "5000", "5"))).get(6));
		// The capped case traces as 5000 / 1102.75 ≈ 4.53, which is shown as 1.
		assertEquals("功率因数|0 ", rows(start(channel("220", "0", "5"))).get(6));
		assertEquals("功率因数|0 ", rows(start(channel("220", "1000", "x"))).get(6));
		// With flag 0 the leakage row is dropped, so temperature moves up to index 1.
		ChannelData data = channel("220", "1000", "5");
		data.setLeakageFlag(0);
		List<String> rows = rows(start(data));
		assertEquals(6, rows.size());
		assertEquals("温度|25 摄氏度", rows.get(1));
	}

	@Test
	public void httpIconIsLoadedByGlideOtherUrlHidesIt() throws Exception {
		// Reads the image from the source tree, so the test must run from the module directory.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/alarm_icon.png"));
		// Port 0 lets the system pick a free port, which is read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/icon.png", exchange -> {
			exchange.sendResponseHeaders(200, png.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(png);
			}
		});
		server.start();
		try {
			ChannelData data = channel("220", "1000", "5");
			data.setIconUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png");
			SwitchDetailActivity activity = start(data);
			assertEquals(View.VISIBLE, activity.findViewById(R.id.rlIcon).getVisibility());
			ImageView icon = activity.findViewById(R.id.icon);
			// Polls up to 100 times at 50 ms each (about 5 s), idling the main looper so the
			// loader's callbacks run; a TransitionDrawable marks the loaded image being set.
			for (int i = 0; i < 100 && !(icon.getDrawable() instanceof TransitionDrawable); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertTrue(icon.getDrawable() instanceof TransitionDrawable);
		} finally {
			// The server is stopped even when an assertion fails.
			server.stop(0);
		}
		ChannelData data = channel("220", "1000", "5");
		// A URL without http keeps the icon area hidden.
		data.setIconUrl("icons/1.png");
		assertEquals(View.GONE, start(data).findViewById(R.id.rlIcon).getVisibility());
	}

	@Test
	public void broadcastRefreshesTheOpenScreen() {
		SwitchDetailActivity activity = start(channel("220", "1000", "5"));
		ChannelData data = channel("380", "1000", "5");
		data.setOc(false);
		// The open screen is expected to receive this action and redraw from the new extras.
		activity.sendBroadcast(new Intent("cn.update.channeldetail").putExtra("Data", data)
				.putExtra("Time", "2026-12-16 09:00"));
		// Idling the looper delivers the broadcast before the assertions run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1号（已断）", text(activity, R.id.name));
		assertEquals("2026-12-16 09:00", text(activity, R.id.time));
		assertEquals(25, rows(activity).size());
	}

	@Test
	public void backButtonFinishesTheScreen() {
		SwitchDetailActivity activity = start(channel("220", "1000", "5"));
		((ViewGroup) activity.findViewById(R.id.list).getParent()).getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
	}
}
