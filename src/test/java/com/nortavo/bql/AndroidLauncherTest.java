/*
 * Starts the app's launch activity under Robolectric, checks that it hosts the game, then calls
 * for an interstitial three times and checks which toast each call leaves.
 */
package com.nortavo.bql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	@Test
	public void startsTheGameAndShowsOrLoadsInterstitials () throws Exception {
		// The activity is found through the launch intent, so the test runs whichever activity the
		// manifest marks as the launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.nortavo.bql");
		Class<? extends Activity> started = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		AndroidLauncher launcher = (AndroidLauncher) Robolectric.buildActivity(started, launch).create().get();
		assertTrue(launcher.getApplicationListener() instanceof MyGdxGame);

		launcher.showOrLoadInterstital();
		assertEquals("emmmmmm...", ShadowToast.getTextOfLatestToast());

		// The stub InterstitialAd finishes a load only through a post to the main looper, so
		// idling the looper lets any pending load complete before the next call.
		shadowOf(Looper.getMainLooper()).idle();
		launcher.showOrLoadInterstital();
		assertEquals("点击广告喂开发者恰饭谢谢", ShadowToast.getTextOfLatestToast());

		shadowOf(Looper.getMainLooper()).idle();
		// Clearing the toasts means the next assertion can only pass on a toast shown by the third
		// call.
		ShadowToast.reset();
		launcher.showOrLoadInterstital();
		assertEquals("点击广告喂开发者恰饭谢谢", ShadowToast.getTextOfLatestToast());
	}
}
