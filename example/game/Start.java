/*
 * Runs one Robolectric test from a plain main method, so the SDK screens can be started and
 * watched from the command line. main stores the start mode in a system property. JUnitCore runs
 * Screen, and Screen.show reads that property to choose between the game activity and
 * CGTestActivity. await keeps the main looper running while it polls, so results posted to the
 * main thread can arrive.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valsalix.gcldvn.activity.CGTestActivity;
import com.veldavia.gcld.channel.ChannelManager;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/**
 * Starts the program in Robolectric against the stand-in SDK server:
 * "launcher" shows CGTestActivity, "game" the example game activity.
 */
public class Start {

	public static void main(String[] args) {
		// The mode travels as a system property because JUnitCore passes no arguments to the test;
		// any first argument other than "game" shows the launcher.
		System.setProperty("start", args.length > 0 ? args[0] : "launcher");
		Result result = new JUnitCore().run(Screen.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Runs the main looper until done() holds; fails after ten seconds. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// done is checked before the deadline, so a condition that already holds returns at once
		// without idling the looper.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean();) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			// Idling runs the tasks queued on the paused main looper; without it, callbacks posted
			// to the main thread would never run and the wait would time out.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * JUnitCore runs this nested class, and the Robolectric runner gives it an Android
	 * environment.
	 */
	@RunWith(RobolectricTestRunner.class)
	public static class Screen {

		@Test
		public void show() throws Exception {
			SdkServer.startAsProxy();
			if ("game".equals(System.getProperty("start"))) {
				GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
				// Waits for the first callback from the SDK, such as isInitSDKSuccess.
				await(() -> !game.events.isEmpty());
				System.out.println("Game started, channel " + ChannelManager.getInstance().getChannelId()
						+ ", SDK says: " + game.events);
			} else {
				Activity launcher = Robolectric.buildActivity(CGTestActivity.class).setup().get();
				System.out.println(launcher.getClass().getSimpleName() + " shows:");
				printButtons(launcher.getWindow().getDecorView());
				await(() -> ShadowToast.getLatestToast() != null);
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			}
		}

		/**
		 * Walks the view tree depth-first and prints button labels in layout order; views that are
		 * neither buttons nor groups are skipped.
		 */
		private static void printButtons(View view) {
			if (view instanceof Button) {
				System.out.println("  [" + ((Button) view).getText() + "]");
			} else if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					printButtons(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}
