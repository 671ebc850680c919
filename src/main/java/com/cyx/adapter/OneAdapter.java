/*
 * Binds NewsInfo items to item_one rows: ArrayAdapter inflates or reuses each row, then getView
 * writes the item's title, content, date and click count into its four text views.
 */
package com.cyx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyx.eneity.NewsInfo;
import com.prisatix.shqichepeijian.cyx.R;

import java.util.ArrayList;

/**
 * 资讯列表
 */
public class OneAdapter extends ArrayAdapter<NewsInfo> {

	public OneAdapter(Context context, ArrayList<NewsInfo> list) {
		// Naming R.id.title lets the row root be any layout; ArrayAdapter puts the item's toString
		// there first, which getView then replaces.
		super(context, R.layout.item_one, R.id.title, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		NewsInfo info = getItem(position);
		((TextView) view.findViewById(R.id.title)).setText(info.getTitle());
		((TextView) view.findViewById(R.id.content)).setText(info.getContent());
		((TextView) view.findViewById(R.id.pubdate)).setText(info.getPubdate());
		((TextView) view.findViewById(R.id.click)).setText(info.getClick());
		return view;
	}
}
