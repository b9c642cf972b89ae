/*
 * Offers five fixed card top-up options and passes the choice on. The zoneId and orderId received
 * from the intent are forwarded. Tapping a tile opens CGThirdPayActivity with the chosen bean's
 * name and code, then closes this screen. Back reopens CGSelectChannelActivity with the same ids,
 * and close simply finishes.
 */
package com.valsalix.gcldvn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.valsalix.gcldvn.R;
import com.valsalix.gcldvn.adapter.OfficialPayAdapter;
import com.valsalix.gcldvn.bean.SelectChannelBean;
import com.valsalix.gcldvn.util.ConstantUtil;

import java.util.ArrayList;
import java.util.List;

public class CGSelectThirdPayActivity extends Activity {
	private Button vBackBtn;
	private Button vCloseBtn;
	private GridView vSelectChannelGv;
	/**
	 * The order of the adds below is both the tile order and the order used for the position
	 * lookup on click.
	 */
	private List<SelectChannelBean> mSelectChannelBeans = new ArrayList<SelectChannelBean>();
	private String zoneId;
	private String orderId;
	public static final String TAG = CGSelectThirdPayActivity.class
			.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cg_select_third_pay_activity);
		Intent forwardIntent = getIntent();
		zoneId = forwardIntent.getStringExtra("zoneId");
		orderId = forwardIntent.getStringExtra("orderId");
		initView();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		vBackBtn = (Button) findViewById(R.id.cg_back_btn);
		vBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// CGSelectChannelActivity finished itself when it opened this screen. It is
				// therefore started again, with the ids, so back returns to it.
				finish();
				Intent intent = new Intent(CGSelectThirdPayActivity.this,
						CGSelectChannelActivity.class);
				intent.putExtra("zoneId", zoneId);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
		});

		vCloseBtn = (Button) findViewById(R.id.cg_close_btn);
		vCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Arguments are code, display name and icon. The code comes from ConstantUtil, and the
		// name becomes the "name" extra for the next screen.
		SelectChannelBean selectBean = new SelectChannelBean(ConstantUtil.CARD_TYPE_MOB, "Nạp thẻ Mobifone",
				R.drawable.cg_select_way_mob);
		mSelectChannelBeans.add(selectBean);
		selectBean = new SelectChannelBean(ConstantUtil.CARD_TYPE_VINA, "Nạp thẻ Vinaphone",
				R.drawable.cg_select_way_vina);
		mSelectChannelBeans.add(selectBean);
		selectBean = new SelectChannelBean(ConstantUtil.CARD_TYPE_VIE, "Nạp thẻ Viettel",
				R.drawable.cg_select_way_vei);
		mSelectChannelBeans.add(selectBean);
		selectBean = new SelectChannelBean(ConstantUtil.CARD_TYPE_MEGA, "Nạp thẻ MegaCard",
				R.drawable.cg_select_way_mega);
		mSelectChannelBeans.add(selectBean);
		selectBean = new SelectChannelBean(ConstantUtil.CARD_TYPE_ONCASH, "Nạp thẻ Oncash",
				R.drawable.cg_select_way_oncash);
		mSelectChannelBeans.add(selectBean);
		vSelectChannelGv = (GridView) findViewById(R.id.cg_select_third_pay_bottom_gv);
		vSelectChannelGv.setAdapter(new OfficialPayAdapter(mSelectChannelBeans,
				CGSelectThirdPayActivity.this));
		vSelectChannelGv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes the list directly, matching the adapter's order.
						SelectChannelBean selectBean = mSelectChannelBeans
								.get(position);
						Intent intent = new Intent(
								CGSelectThirdPayActivity.this,
								CGThirdPayActivity.class);
						intent.putExtra("zoneId", zoneId);
						intent.putExtra("orderId", orderId);
						intent.putExtra("name", selectBean.getName());
						intent.putExtra("code", selectBean.getCode());
						startActivity(intent);
						// Finishing here means backing out of CGThirdPayActivity does not return
						// to this list.
						finish();
					}
				});
	}

}
