/*
 * Shows CityInfo objects as one-line list rows: ArrayAdapter inflates or recycles item_city, and
 * getView swaps in the city name.
 */
package com.cyx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyx.eneity.CityInfo;
import com.prisatix.shqichepeijian.cyx.R;

import java.util.ArrayList;

/**
 * 城市列表: one row a city name
 */
public class CityAdapter extends ArrayAdapter<CityInfo> {

	public CityAdapter(Context context, ArrayList<CityInfo> list) {
		super(context, R.layout.item_city, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter requires item_city's root to be a TextView here; the city name then
		// overwrites the text it set from the item's toString.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getCity_name());
		return view;
	}
}
