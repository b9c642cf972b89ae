/*
 * Adapts a list of drawable resource ids to rows that are one ImageView each; the item is the
 * Integer id and the item id is its position.
 */
package com.valsalix.gcldvn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The card page's description rows, one drawable each.
 */
public class ThirdPayAdapter extends BaseAdapter {

	private List<Integer> mIcons;
	private Context mContext;

	public ThirdPayAdapter(List<Integer> icons, Context context) {
		mIcons = icons;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mIcons.size();
	}

	@Override
	public Object getItem(int position) {
		return mIcons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call makes a fresh ImageView and ignores convertView.
		ImageView icon = new ImageView(mContext);
		icon.setImageResource(mIcons.get(position));
		return icon;
	}
}
