/*
 * Shows a full-screen in-app browser for the page whose URL arrives as the "url" intent extra. The
 * back and close buttons both finish the activity, and the introduction text opens a centred
 * exchange dialog. While the page loads, the handler's message 0 shows a progress dialog and
 * message 1 hides it; message 1 is sent once the page reports 100 percent progress. In onDestroy
 * the WebView is detached from its layout and destroyed.
 */
package com.valsalix.gcldvn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalix.gcldvn.R;
import com.valsalix.gcldvn.widget.CustomProgressDialog;

public class CGMolPayWebActivity extends Activity implements View.OnClickListener{

	private String url;
	private WebView wv;
	private RelativeLayout mLayout;
	
	private ImageButton mBackBtn;
	private ImageButton mCloseBtn;
	private TextView mIntroductionTv;
	
	/**
	 * Message 0 shows the progress dialog and message 1 dismisses it. Any other value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showMPdDialog();
				break;
			case 1:
				dismissMPdDialog();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cg_mol_pay_web_activity);
		
		mLayout = (RelativeLayout) findViewById(R.id.web_layout);
		mBackBtn = (ImageButton) findViewById(R.id.back_img_btn);
		mCloseBtn = (ImageButton) findViewById(R.id.close_img_btn);
		mIntroductionTv = (TextView) findViewById(R.id.exchange_introduction);
		
		
		mBackBtn.setOnClickListener(this);
		mCloseBtn.setOnClickListener(this);
		mIntroductionTv.setOnClickListener(this);
		
		url = getIntent().getStringExtra("url");
		
		initWebView();
	}
	
	private void initWebView() {
		wv = (WebView) findViewById(R.id.web);
		WebSettings s = wv.getSettings();
		s.setJavaScriptEnabled(true);
		
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Posted before loadUrl, so the dialog appears once initWebView returns and control goes
        // back to the main looper.
        handler.sendEmptyMessage(0);
		wv.loadUrl(url);
		
		wv.setWebViewClient(new WebViewClient(){
        	@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each followed link in this same WebView and returns true, so navigation
                // never leaves the activity.
                view.loadUrl(url);
				return true;
            }
        });
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Intermediate progress values are ignored. If 100 is reported more than once,
				// later dismiss calls find the dialog hidden and do nothing.
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	
	 @Override
    public void onClick(View v) {
		 int id = v.getId();
		if (id == R.id.back_img_btn) {
			finish();
		}else if (id == R.id.close_img_btn) {
			finish();
		}else if (id == R.id.exchange_introduction) {
			showExchangeDialog();
		}
    }
	
	private Dialog dialog;
	
	private void showExchangeDialog() {
		View root = getLayoutInflater().inflate(R.layout.exchange_dialog, null);
		// Each tap builds a new dialog, and the field keeps only the most recent one.
		dialog = new Dialog(this,R.style.transparentFrameWindowStyle);
		dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// A tap outside the dialog closes it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	public void ConfirmExit(){
		finish();
	}
	
	private CustomProgressDialog vPdDialog;

	/**
	 * Creates the progress dialog lazily and reuses it. Pressing back dismisses it without
	 * consuming the key event.
	 */
	protected void showMPdDialog() {
		if (null == vPdDialog) {
			vPdDialog = CustomProgressDialog.createDialog(this);
			vPdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (KeyEvent.KEYCODE_BACK == keyCode) {
						dialog.dismiss();
					}
					return false;
				}
			});
		}
		if (!vPdDialog.isShowing()) {
			vPdDialog.show();
		}

	}

	protected void dismissMPdDialog() {
		if (null != vPdDialog && vPdDialog.isShowing()) {
			vPdDialog.dismiss();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the WebView from its parent layout before destroying it.
		mLayout.removeView(wv);
        wv.removeAllViews();
        wv.destroy();
	}
}
