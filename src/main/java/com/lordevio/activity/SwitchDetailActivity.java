/*
 * Displays one channel's readings as titled sections of label, value and unit rows in a list.
 * onCreate takes a ChannelData and a time string from the intent, shows an optional remote icon,
 * and calls showData. The same method runs again whenever a cn.update.channeldetail broadcast
 * arrives. showData formats the raw strings and derives power factors from power, voltage and
 * current. It then builds the section map and creates the adapter or refreshes it. The receiver is
 * registered with the activity's lifetime and removed in onDestroy.
 */
package com.lordevio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lordevio.adapter.SwitchDetailAdapter;
import com.lordevio.application.SysApplication;
import com.lordevio.model.ChannelData;
import com.lordevio.toole.L;
import com.lordevio.toole.Tooles;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SwitchDetailActivity extends BaseActivity {

	private TextView nameView;
	private TextView timeView;
	private ListView listView;
	private ImageView iconView;
	private RelativeLayout rlIcon;

	private SwitchDetailAdapter adapter;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the null check there covers a destroy
	 * that happens before registration.
	 */
	private MyBroadcastReciver myBroadcastRecive;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switch_detail);
		nameView = findViewById(R.id.name);
		timeView = findViewById(R.id.time);
		listView = findViewById(R.id.list);
		iconView = findViewById(R.id.icon);
		rlIcon = findViewById(R.id.rlIcon);
		Intent intent = getIntent();
		String time = intent.getStringExtra("Time");
		ChannelData data = (ChannelData) intent.getSerializableExtra("Data");
		// The icon row is shown only for a non-empty URL containing http; otherwise it is hidden
		// entirely instead of left blank.
		if (data != null && data.getIconUrl() != null
				&& data.getIconUrl().length() > 0
				&& data.getIconUrl().indexOf("http") != -1) {
			rlIcon.setVisibility(View.VISIBLE);
			Glide.with(this).load(data.getIconUrl())
					.transition(new DrawableTransitionOptions().crossFade(500))
					.into(iconView);
		} else {
			rlIcon.setVisibility(View.GONE);
		}
		showData(data, time);
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.update.channeldetail");
		myBroadcastRecive = new MyBroadcastReciver();
		// Broadcasts with this action carry a new Time and Data pair and redraw the same list
		// through showData.
		registerReceiver(myBroadcastRecive, filter);
		SysApplication.getInstance().addActivity(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (myBroadcastRecive != null) {
			unregisterReceiver(myBroadcastRecive);
		}
		SysApplication.getInstance().removeActivity(this);
	}

	public void backAction(View v) {
		finish();
	}

	private class MyBroadcastReciver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any exception, including one from a null action, is swallowed, leaving the current
			// display unchanged.
			try {
				if (action.equals("cn.update.channeldetail")) {
					String time = intent.getStringExtra("Time");
					ChannelData data = (ChannelData) intent
							.getSerializableExtra("Data");
					showData(data, time);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds a map from section title to rows of {label, value, unit} and hands it to the adapter.
	 * Everything sits in one try, so an unparsable leakage, temperature or power string aborts the
	 * whole update and keeps the previous rows. Null data changes nothing.
	 */
	private void showData(ChannelData data, String time) {
		String type = null;
		if (data != null) {
			try {
				type = data.getType();// 相数
				String nameStr = data.getName();// 名称
				boolean isOc = data.isOc();// true 已通 false 已断
				String nameText = nameStr
						+ (isOc ? "（已通）" : "（已断）");
				nameView.setText(nameText);// 名称
				timeView.setText(time);
				// 总路
				String a_ld = data.getA_ld();//漏电
				if (a_ld != null && a_ld.length() > 0) {
					// The cast truncates toward zero instead of rounding: "12.9" becomes "12" and
					// "-0.5" becomes "0".
					a_ld = ((int) Float.parseFloat(a_ld)) + "";
				}
				String a_t = data.getA_t();//温度
				if (a_t != null && a_t.length() > 0) {
					a_t = ((int) Float.parseFloat(a_t)) + "";
				}
				String a_a = data.getA_a();//电流
				String a_v = data.getA_v();//电压
				if (a_v != null && a_v.length() > 0) {
					a_v = Tooles.floatDot(a_v, "0.#");
				}
				String a_p = data.getA_p();//功率
				if (a_p != null && a_p.length() > 0) {
					a_p = ((int) Float.parseFloat(a_p)) + "";
				}
				String a_f = "0";
				//功率因素
				DecimalFormat df = new DecimalFormat("0.000",
						new DecimalFormatSymbols(Locale.US));
				float sqrt3 = (float) Math.sqrt(3);
				// Computed from the raw getter strings, not the truncated ones above; any parse
				// failure, including a null getter, leaves a_f at "0".
				try {
					float a_gl = Float.parseFloat(data.getA_p());
					if (a_gl > 0) {
						float a_dy = Float.parseFloat(data.getA_v());
						float a_dl = Float.parseFloat(data.getA_a());
						L.i("gl："+a_gl+"----dy："+a_dy+"---dl："+a_dl);
						if (a_dy > 0 && a_dl > 0) {
							float a_num = 0;
							if (type != null
									&& (type.equals("380") || type.equals("180"))) {
								// Types 380 and 180 use P / (√3·V·I): P=3000, V=380, I=5 gives a
								// denominator of about 3290.9 and a ratio of 0.9116, shown as
								// "0.912".
								a_num = a_gl / (a_dy * sqrt3 * a_dl);
							} else {
								// Other types use P / (V·I): P=1100, V=220, I=10 gives 0.5, shown
								// as "0.500".
								a_num = a_gl / (a_dy * a_dl);
							}
							L.i("number：：；"+a_num);
							// Ratios at or above 1 become the string "1" instead of "1.000".
							if (a_num > 1||a_num==1) {
								a_f = "1";
							} else {
								a_f = df.format(a_num);
							}
						}
					}
				} catch (Exception e) {
				}

				// A相
				String aT = data.getaT();//温度
				if (aT != null && aT.length() > 0) {
					aT = ((int) Float.parseFloat(aT)) + "";
				}
				String aA = data.getaA();//电流
				String aV = data.getaV();//电压
				if (aV != null && aV.length() > 0) {
					aV = Tooles.floatDot(aV, "0.#");
				}
				String aW = data.getaW();//功率
				if (aW != null && aW.length() > 0) {
					aW = ((int) Float.parseFloat(aW)) + "";
				}
				String aF = "0";//功率因素
				try {
					float aGl = Float.parseFloat(data.getaW());
					if (aGl > 0) {
						float aDy = Float.parseFloat(data.getaV());
						float aDl = Float.parseFloat(data.getaA());
						L.i("aW："+aGl+"----ady："+aDy+"---ady："+aDy+"---num3："+sqrt3);
						if (aDy > 0 && aDl > 0) {
							// Each phase uses the √3 form whatever the type: aW=500, aV=220, aA=2
							// gives about 0.656. Only values above 1 are capped here, so exactly 1
							// prints "1.000".
							float aNum = aGl / (aDy * sqrt3 * aDl);
							if (aNum > 1) {
								aF = "1";
							} else {
								aF = df.format(aNum);
							}
						}
					}
				} catch (Exception e) {
				}
				// B相
				String bT = data.getbT();//温度
				if (bT != null && bT.length() > 0) {
					bT = ((int) Float.parseFloat(bT)) + "";
				}
				String bA = data.getbA();//电流
				String bV = data.getbV();//电压
				if (bV != null && bV.length() > 0) {
					bV = Tooles.floatDot(bV, "0.#");
				}
				String bW = data.getbW();//功率
				if (bW != null && bW.length() > 0) {
					bW = ((int) Float.parseFloat(bW)) + "";
				}
				String bF = "0";//功率因素
				try {
					float bGl = Float.parseFloat(data.getbW());
					if (bGl > 0) {
						float bDy = Float.parseFloat(data.getbV());
						float bDl = Float.parseFloat(data.getbA());
						if (bDy > 0 && bDl > 0) {
							float bNum = bGl / (bDy * sqrt3 * bDl);
							if (bNum > 1) {
								bF = "1";
							} else {
								bF = df.format(bNum);
							}
						}
					}
				} catch (Exception e) {
				}
				// C相
				String cT = data.getcT();//温度
				if (cT != null && cT.length() > 0) {
					cT = ((int) Float.parseFloat(cT)) + "";
				}
				String cA = data.getcA();//电流
				String cV = data.getcV();//电压
				if (cV != null && cV.length() > 0) {
					cV = Tooles.floatDot(cV, "0.#");
				}
				String cW = data.getcW();//功率
				if (cW != null && cW.length() > 0) {
					cW = ((int) Float.parseFloat(cW)) + "";
				}
				String cF = "0";//功率因素
				try {
					float cGl = Float.parseFloat(data.getcW());
					if (cGl > 0) {
						float cDy = Float.parseFloat(data.getcV());
						float cDl = Float.parseFloat(data.getcA());
						if (cDy > 0 && cDl > 0) {
							float cNum = cGl / (sqrt3 * cDy * cDl);
							if (cNum > 1) {
								cF = "1";
							} else {
								cF = df.format(cNum);
							}
						}
					}
				} catch (Exception e) {
				}
				//零线
				String nT = data.getnT();
				if (nT != null && nT.length() > 0) {
					nT = ((int) Float.parseFloat(nT)) + "";
				}
				String nA = data.getnA();

				// Keyed by section title; each value is the ordered row list for that section,
				// given to SwitchDetailAdapter as its datas.
				HashMap<String, List<String[]>> datas = new HashMap<String, List<String[]>>();

				// Types 380 and 180 get line, A, B, C and neutral sections; any other type,
				// including null, gets only the line section.
				if (type != null && (type.equals("380") || type.equals("180"))) {
					// 线路
					String[] names = new String[] { "漏电流", "温度", "电流",
							"电压", "功率", "功率因数" };
					String[] values = new String[] { a_ld, a_t, a_a, a_v, a_p,
							a_f };
					String[] units = new String[] { " 毫安", " 摄氏度", " 安", " 伏",
							" 瓦", " " };
					List<String[]> datas_lx = new ArrayList<String[]>();
					for (int i = 0; i < names.length; i++) {
						String[] str = new String[] { names[i],
								values[i], units[i] };
						datas_lx.add(str);
					}
					// With leakage flag 0 the leakage-current row at index 0 is dropped, leaving
					// five rows; the six rows built above always pass the size check.
					if (data.getLeakageFlag() == 0 && datas_lx.size() > 5) {
						datas_lx.remove(0);
					}
					datas.put("线路数据", datas_lx);
					String[] names2 = new String[] { "温度", "电流", "电压",
							"功率", "功率因数" };
					String[] values2 = new String[] { aT, aA, aV, aW, aF };
					String[] units2 = new String[] { " 摄氏度", " 安", " 伏", " 瓦",
							" " };
					List<String[]> datas_a = new ArrayList<String[]>();
					// Stops one short of names2, so each phase section lists temperature, current,
					// voltage and power: four rows.
					for (int i = 0; i < names2.length - 1; i++) {
						String[] str = new String[] { names2[i],
								values2[i], units2[i] };
						datas_a.add(str);
					}
					datas.put("A相数据", datas_a);

					values2 = new String[] { bT, bA, bV, bW, bF };
					List<String[]> datas_b = new ArrayList<String[]>();
					for (int i = 0; i < names2.length - 1; i++) {
						String[] str = new String[] { names2[i],
								values2[i], units2[i] };
						datas_b.add(str);
					}
					datas.put("B相数据", datas_b);

					values2 = new String[] { cT, cA, cV, cW, "0" };
					List<String[]> datas_c = new ArrayList<String[]>();
					for (int i = 0; i < names2.length - 1; i++) {
						String[] str = new String[] { names2[i],
								values2[i], units2[i] };
						datas_c.add(str);
					}
					datas.put("C相数据", datas_c);

					values2 = new String[] { nT, nA };
					List<String[]> datas_d = new ArrayList<String[]>();
					// The neutral section reuses the first two labels and units of names2, giving
					// temperature and current rows.
					for (int i = 0; i < 2; i++) {
						String[] str = new String[] { names2[i],
								values2[i], units2[i] };
						datas_d.add(str);
					}
					datas.put("零线数据", datas_d);
				} else {
					String[] names = new String[] { "漏电流", "温度", "电流",
							"电压", "功率", "功率因数" };
					String[] values = new String[] { a_ld, a_t, a_a, a_v, a_p,
							a_f };
					String[] units = new String[] { " 毫安", " 摄氏度", " 安", " 伏",
							" 瓦", " " };
					List<String[]> datas_lx = new ArrayList<String[]>();
					for (int i = 0; i < names.length; i++) {
						String[] str = new String[] { names[i],
								values[i], units[i] };
						datas_lx.add(str);
					}
					if (data.getLeakageFlag() == 0 && datas_lx.size() > 5) {
						datas_lx.remove(0);
					}
					datas.put("线路数据", datas_lx);
				}
				// The adapter is created on the first successful call and reused afterwards; later
				// calls swap in the new map and notify the list.
				if (adapter == null) {
					adapter = new SwitchDetailAdapter(this);
					adapter.datas = datas;
					listView.setAdapter(adapter);
				} else {
					adapter.datas = datas;
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
		}
	}
}
