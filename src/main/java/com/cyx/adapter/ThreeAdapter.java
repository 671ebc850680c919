/*
 * Binds SupAnddemInfo listings to item_three rows: ArrayAdapter inflates or reuses each row, then
 * getView copies the item's title, area, price, type and date into five text views, each string
 * shown unchanged.
 */
package com.cyx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyx.eneity.SupAnddemInfo;
import com.prisatix.shqichepeijian.cyx.R;

import java.util.ArrayList;

/**
 * 供求信息列表
 */
public class ThreeAdapter extends ArrayAdapter<SupAnddemInfo> {

	public ThreeAdapter(Context context, ArrayList<SupAnddemInfo> list) {
		// R.id.title is the view ArrayAdapter fills with toString; getView overwrites it, so the
		// row root need not be a TextView.
		super(context, R.layout.item_three, R.id.title, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		SupAnddemInfo info = getItem(position);
		((TextView) view.findViewById(R.id.title)).setText(info.getTitle());
		((TextView) view.findViewById(R.id.area)).setText(info.getArea());
		((TextView) view.findViewById(R.id.price)).setText(info.getPrice());
		((TextView) view.findViewById(R.id.type)).setText(info.getType());
		((TextView) view.findViewById(R.id.pubdate)).setText(info.getPubdate());
		return view;
	}
}
