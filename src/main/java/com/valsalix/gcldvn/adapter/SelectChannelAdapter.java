package com.valsalix.gcldvn.adapter;

import android.content.Context;

import com.valsalix.gcldvn.bean.SelectChannelBean;

import java.util.List;

/**
 * The channel tiles of the buy page, shown as the pay tiles are.
 */
public class SelectChannelAdapter extends OfficialPayAdapter {

	public SelectChannelAdapter(List<SelectChannelBean> beans, Context context) {
		super(beans, context);
	}
}
