/*
 * Turns a list of SelectChannelBean into grid tiles, and SelectChannelAdapter reuses it unchanged.
 * The constructor keeps the list by reference, and each item's id is its position.
 */
package com.valsalix.gcldvn.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsalix.gcldvn.bean.SelectChannelBean;

import java.util.List;

/**
 * Pay tiles: each shows its icon, and its name under it where it has one.
 */
public class OfficialPayAdapter extends BaseAdapter {

	private List<SelectChannelBean> mBeans;
	private Context mContext;

	public OfficialPayAdapter(List<SelectChannelBean> beans, Context context) {
		mBeans = beans;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectChannelBean bean = mBeans.get(position);
		// A new tile is built on every call and convertView is never reused, so scrolling rebuilds
		// every tile.
		LinearLayout tile = new LinearLayout(mContext);
		tile.setOrientation(LinearLayout.VERTICAL);
		tile.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(mContext);
		icon.setImageResource(bean.getIcon());
		tile.addView(icon);
		// A bean made with the two-argument constructor has a null name, so it gets an icon-only
		// tile.
		if (bean.getName() != null) {
			TextView name = new TextView(mContext);
			name.setText(bean.getName());
			tile.addView(name);
		}
		return tile;
	}
}
