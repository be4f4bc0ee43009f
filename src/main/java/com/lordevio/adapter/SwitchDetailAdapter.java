/*
 * Builds a flat row list from the public datas map, which is keyed by section title, and shows it
 * with one row layout. The rows() method rebuilds that list on every getCount and getItem call, so
 * a changed map is picked up when the list next asks for rows. getView decides from each row's
 * runtime type whether to show a title or a name and value pair.
 */
package com.lordevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordevio.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists a channel's sections in a fixed order: a title row for each section present, then one
 * row per {name, value, unit}.
 */
public class SwitchDetailAdapter extends BaseAdapter {

	/**
	 * Sets the display order; map keys not listed here never appear, and a section absent from the
	 * map is skipped along with its title.
	 */
	private static final String[] SECTIONS = { "线路数据", "A相数据", "B相数据",
			"C相数据", "零线数据" };

	/**
	 * Read again on every call; while it is null the list has no rows.
	 */
	public HashMap<String, List<String[]>> datas;

	private final LayoutInflater inflater;

	public SwitchDetailAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** Title rows are Strings, reading rows are String[] {name, value, unit}. */
	private List<Object> rows() {
		List<Object> rows = new ArrayList<Object>();
		for (String section : SECTIONS) {
			// The get() is repeated here rather than stored, so a key mapped to null is treated as
			// missing.
			if (datas != null && datas.get(section) != null) {
				rows.add(section);
				rows.addAll(datas.get(section));
			}
		}
		return rows;
	}

	@Override
	public int getCount() {
		// Count and items come from the same rows() ordering, so a position always refers to the
		// same row in both.
		return rows().size();
	}

	@Override
	public Object getItem(int position) {
		return rows().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.switch_detail_item, parent,
					false);
		}
		TextView titleView = convertView.findViewById(R.id.item_title);
		TextView nameView = convertView.findViewById(R.id.item_name);
		TextView valueView = convertView.findViewById(R.id.item_value);
		Object row = getItem(position);
		// Any non-String row is cast to String[] and must hold at least three entries, or the
		// indexing below throws.
		boolean isTitle = row instanceof String;
		// All three visibilities are set both ways because a recycled convertView may last have
		// shown the other kind of row.
		titleView.setVisibility(isTitle ? View.VISIBLE : View.GONE);
		nameView.setVisibility(isTitle ? View.GONE : View.VISIBLE);
		valueView.setVisibility(isTitle ? View.GONE : View.VISIBLE);
		if (isTitle) {
			titleView.setText((String) row);
		} else {
			String[] item = (String[]) row;
			nameView.setText(item[0]);
			// Value and unit are joined with no separator, so any space must already be inside the
			// strings.
			valueView.setText(item[1] + item[2]);
		}
		return convertView;
	}
}
