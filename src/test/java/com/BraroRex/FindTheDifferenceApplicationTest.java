/*
 * Checks that the inventory and the music setting outlive the application object: values are
 * saved, then a second instance on the same base context reads them back in its onCreate.
 */
package com.BraroRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class FindTheDifferenceApplicationTest {

	@Test
	public void savedInventoryAndSettingsComeBackAfterRestart() {
		FindTheDifferenceApplication application = (FindTheDifferenceApplication) RuntimeEnvironment.getApplication();
		assertTrue(application.isMusicOn());
		assertTrue(application.isSoundOn());

		application.setCoins(42);
		application.setTimeHelpsLeft(3);
		// Zero is stored on purpose, since a missing value would come back as the default of 1.
		application.setHintHelpsLeft(0);
		application.setInvitedFriendsIds(new ArrayList<String>(Arrays.asList("7", "9")));
		application.saveInventory();
		// setMusicOn saves this at once, without saveInventory; sound is never set, so it must
		// stay at its default of on.
		application.setMusicOn(false);

		FindTheDifferenceApplication restarted = new FindTheDifferenceApplication();
		// attachBaseContext is protected, so it is called by reflection to give the new instance
		// the same preferences file.
		ReflectionHelpers.callInstanceMethod(restarted, "attachBaseContext",
				ClassParameter.from(Context.class, application.getBaseContext()));
		restarted.onCreate();

		assertEquals(42, restarted.getCoins());
		assertEquals(3, restarted.getTimeHelpsLeft());
		assertEquals(0, restarted.getHintHelpsLeft());
		assertEquals(Arrays.asList("7", "9"), restarted.getInvitedFriendsIds());
		assertFalse(restarted.isMusicOn());
		assertTrue(restarted.isSoundOn());
	}
}
