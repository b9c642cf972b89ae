package game;

import android.app.Activity;
import android.os.Bundle;

import com.valsalix.gcldvn.api.ValsalixAPI;
import com.veldavia.common.platform.PlatformManager;
import com.veldavia.gcld.channel.ChannelManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game's part, as its engine does it: hands its activity to the platform layer and starts the
 * channel plug-in. What the SDK tells it is kept in events.
 */
public class GameActivity extends Activity implements ValsalixAPI.ValsalixCallback {

	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlatformManager.getInstance().setActivity(this);
		ChannelManager channel = ChannelManager.getInstance();
		channel.initChannelManager(this, this);
		channel.initSDK();
		channel.setSdkFlag(true);
	}

	@Override
	public void isInitSDKSuccess(boolean isInit) {
		events.add("isInitSDKSuccess " + isInit);
	}

	@Override
	public void loginSuccess() {
		events.add("loginSuccess");
	}

	@Override
	public void loginFail(String msg) {
		events.add("loginFail " + msg);
	}

	@Override
	public void paySuccess() {
		events.add("paySuccess");
	}

	@Override
	public void payFail(int errorCode, String msg) {
		events.add("payFail " + msg);
	}
}
