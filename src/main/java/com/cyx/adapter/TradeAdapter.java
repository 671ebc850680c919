/*
 * Shows TradeInfo categories as one-line rows: ArrayAdapter inflates or recycles item_trade, and
 * getView swaps in the category's type name.
 */
package com.cyx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyx.eneity.TradeInfo;
import com.prisatix.shqichepeijian.cyx.R;

import java.util.ArrayList;

/**
 * 行业分类列表: one row a type name
 */
public class TradeAdapter extends ArrayAdapter<TradeInfo> {

	public TradeAdapter(Context context, ArrayList<TradeInfo> list) {
		super(context, R.layout.item_trade, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on item_trade's root being a TextView, which ArrayAdapter without a
		// field id also requires.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getTypeName());
		return view;
	}
}
