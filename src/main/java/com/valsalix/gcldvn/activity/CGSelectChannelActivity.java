/*
 * Shows which payment channels are open for the current user and forwards the chosen one. On
 * create it reads zoneId and orderId from the launching intent, shows a placeholder text, and asks
 * the config helper for the display mode using the stored userId and the role level. The payFlag
 * field inside "data" of the JSON reply decides which tiles fill the grid. A tile with code "1"
 * opens CGOfficialPayActivity. Any other tile either fetches a payment URL on a new thread and
 * opens CGMolPayWebActivity (when the stored showMethod is "-1"), or opens
 * CGSelectThirdPayActivity. zoneId and orderId are passed to every next screen. Network faults,
 * bad JSON and non-200 codes all end in the one generic toast from showError.
 */
package com.valsalix.gcldvn.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalix.gcldvn.R;
import com.valsalix.gcldvn.adapter.SelectChannelAdapter;
import com.valsalix.gcldvn.api.ValsalixAPI;
import com.valsalix.gcldvn.bean.SelectChannelBean;
import com.valsalix.gcldvn.util.ConstantUtil;
import com.valsalix.gcldvn.util.HttpConnectionUtil;
import com.valsalix.gcldvn.util.HttpNetWork;
import com.valsalix.gcldvn.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CGSelectChannelActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private GridView vSelectChannelGv;
	/**
	 * Backs the grid adapter, and onItemClick looks entries up by grid position, so its order is
	 * the tile order.
	 */
	private List<SelectChannelBean> mSelectChannelBeans = new ArrayList<SelectChannelBean>();
	private Button vCloseBtn;
	private TextView vTitleTv;
	private String zoneId;
	private String orderId;
	private String userId;
	public static final String TAG = CGSelectChannelActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cg_select_channel_activity);
		Intent forwardIntent = getIntent();
		zoneId = forwardIntent.getStringExtra("zoneId");
		orderId = forwardIntent.getStringExtra("orderId");
		initView();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		vCloseBtn = (Button) findViewById(R.id.cg_close_btn);
		vCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vTitleTv = (TextView) findViewById(R.id.cg_select_pay_bottom_tv);
		// This placeholder stays visible until a valid reply replaces it with the grid. payFlag 3
		// brings it back.
		vTitleTv.setText("Chức năng nạp thẻ tạm thời chưa mở.");
		SharedPreferences sharedPrefrences = getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, MODE_PRIVATE);
		// "0" is used when no user id has been stored.
		userId = sharedPrefrences.getString("userId" , "0");
		// 获取方式
		ValsalixAPI
				.getInstance()
				.getmConfigHelper()
				.getShowWay(userId, ValsalixAPI.getInstance().getRoleLevel(),
						new HttpNetWork.HttpConnCallback() {

							@Override
							public void onFault(String message) {
								showError();
							}

							@Override
							public void onComplete(String body) {
								JSONObject jsonObj;
								try {
									// A null or empty body is treated the same as a fault.
									if (body == null
											|| body.equals("")) {
										showError();
									} else {
										jsonObj = new JSONObject(body);
										Log.d(TAG, "jsonObj===" + jsonObj);
										// Any code other than 200 shows the error. A missing
										// "data" or "payFlag" throws JSONException, which also
										// ends in showError.
										if (jsonObj.getInt("code") == 200) {
											JSONObject jsonObject = jsonObj
													.getJSONObject("data");
											final int payFlag = jsonObject
													.getInt("payFlag");
											// initGridView changes views, so it is posted to the
											// UI thread.
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													initGridView(payFlag);
												}
											});

										} else {
											showError();
										}
									}
								} catch (JSONException e) {
									showError();
									e.printStackTrace();
								}
							}
						});
	}

	/**
	 * 初始化组件
	 */
	private void initGridView(int payFlag) {
		// When offline, the grid is never shown and the placeholder text stays.
		if (!NetWorkUtil.isNetworkConnect(CGSelectChannelActivity.this)) {
			Toast.makeText(CGSelectChannelActivity.this, R.string.not_network,
					Toast.LENGTH_SHORT).show();
		} else {
			vSelectChannelGv = (GridView) findViewById(R.id.cg_select_pay_bottom_gv);
			vTitleTv.setVisibility(View.GONE);
			vSelectChannelGv.setVisibility(View.VISIBLE);
			// Mapping of payFlag: 0 and 1 give one tile with code "1", and 4 gives one tile with
			// code "x", each in one column. 2 gives both tiles in two columns. 3 hides the grid
			// and shows the text. Any other value leaves the list empty with the grid visible. For
			// example, payFlag 2 fills the list as ["1", "x"], so tapping position 1 takes the
			// non-"1" branch.
			switch (payFlag) {
			case 0:// 显示googleplay
				SelectChannelBean selectBean = new SelectChannelBean("1",
						R.drawable.cg_select_channel_googleplay);
				mSelectChannelBeans.add(selectBean);
				vSelectChannelGv.setNumColumns(1);
				break;
			case 4:// 显示其它方式
				SelectChannelBean selectBean2 = new SelectChannelBean("x",
						R.drawable.cg_select_channel_other);
				mSelectChannelBeans.add(selectBean2);
				vSelectChannelGv.setNumColumns(1);
				break;
			case 1:// 显示googleplay
				SelectChannelBean selectBean3 = new SelectChannelBean("1",
						R.drawable.cg_select_channel_googleplay);
				mSelectChannelBeans.add(selectBean3);
				vSelectChannelGv.setNumColumns(1);
				break;
			case 3:// 显示敬请期待
				vTitleTv.setVisibility(View.VISIBLE);
				vSelectChannelGv.setVisibility(View.GONE);
				break;
			case 2:// 显示googleplay,其它
				SelectChannelBean selectBean4 = new SelectChannelBean("1",
						R.drawable.cg_select_channel_googleplay);
				mSelectChannelBeans.add(selectBean4);
				SelectChannelBean selectBean5 = new SelectChannelBean("x",
						R.drawable.cg_select_channel_other);
				mSelectChannelBeans.add(selectBean5);
				vSelectChannelGv.setNumColumns(2);
				break;
			default:
				break;
			}
			// The adapter and click listener are set for every payFlag, including 3, where the
			// grid is hidden.
			vSelectChannelGv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			vSelectChannelGv.setAdapter(new SelectChannelAdapter(
					mSelectChannelBeans, CGSelectChannelActivity.this));
			vSelectChannelGv.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position maps straight into mSelectChannelBeans, which the adapter shows in the same
		// order.
		SelectChannelBean selectBean = mSelectChannelBeans.get(position);
		if (selectBean.getCode().equals("1")) {// googleplay
			Intent intent = new Intent(CGSelectChannelActivity.this,
					CGOfficialPayActivity.class);
			intent.putExtra("zoneId", zoneId);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			finish();
		} else {// 第三方
			SharedPreferences sharedPrefrences = getSharedPreferences(
					ConstantUtil.ACCOUNT_PREFERENCES, MODE_PRIVATE);
			// showMethod is read fresh on each tap. Its default "0" leads to
			// CGSelectThirdPayActivity.
			String payMethod = sharedPrefrences.getString("showMethod", "0");
			userId = sharedPrefrences.getString("userId" , "0");
			if (payMethod.equals("-1")) {// MOL 网页支付
				// The URL request runs on a new thread. userId is parsed to an int inside it, and
				// a parse failure is not caught here.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						ValsalixAPI.getInstance().getmUserUtil().getMolWebURL(orderId, zoneId, Integer.parseInt(userId), new HttpConnectionUtil.HttpConnectionCallback() {
							
							@Override
							public void execute(String response) {
								try {
									JSONObject jsonObj = new JSONObject(response);
									if (jsonObj.getInt("code") == 200) {// 成功
										// A reply without "paymentUrl" throws, and the catch of
										// Exception sends it to showError.
										String url = jsonObj.getString("paymentUrl");
										Intent intents = new Intent(
												CGSelectChannelActivity.this,
												CGMolPayWebActivity.class);
										intents.putExtra("url", url);
										intents.putExtra("zoneId", zoneId);
										intents.putExtra("orderId", orderId);
										// Unlike the other two branches, this one does not call
										// finish, so the channel screen stays beneath the web
										// page.
										startActivity(intents);
									} else {// 数据出错
										showError();
									}
								} catch (Exception e) {
									showError();
								} 
							}
						});
					}
				}).start();
			} else {
				Intent intent = new Intent(CGSelectChannelActivity.this,
						CGSelectThirdPayActivity.class);
				intent.putExtra("zoneId", zoneId);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * Posts to the UI thread, so both the network callbacks and the background thread can call it.
	 */
	public void showError() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(
						CGSelectChannelActivity.this,
						CGSelectChannelActivity.this.getResources().getString(R.string.exception_error),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

}
