package com.game.btgame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.btgame.AppTestBase;

import org.junit.Test;

/**
 * The preferences the screens read: absent keys are "", false and 0 (uid/crc checks, FirstEntering,
 * the badge counts, the request throttles), and the push setting, written by VqsApp and the settings
 * list with setBooleanDates, is what VqsApp reads back with getBooleanDate.
 */
public class SharedPreferencesUtilsTest extends AppTestBase {

	@Test
	public void absentKeysReadAsEmptyFalseAndZero() {
		assertEquals("", SharedPreferencesUtils.getStringDate("uid"));
		assertFalse(SharedPreferencesUtils.getBooleanDate("hongbao"));
		assertEquals(0, SharedPreferencesUtils.getIntDate("updataCount"));
		assertEquals(0L, SharedPreferencesUtils.getLongDate("youxitime"));
	}

	@Test
	public void firstLaunchTurnsPushOnWhereVqsAppLooksForIt() {
		// VqsApp.onCreate (run by Robolectric) wrote the first-launch defaults.
		assertTrue(SharedPreferencesUtils.getBooleanDate("FirstEntering"));
		assertTrue(SharedPreferencesUtils.getBooleanDate("system_set_item_multi_message_type"));
	}

	@Test
	public void theSettingsSwitchAndTheAppAgreeOnThePushSetting() {
		SharedPreferencesUtils.setBooleanDates("system_set_item_multi_message_type", false);
		assertFalse(SharedPreferencesUtils.getBooleanDate("system_set_item_multi_message_type"));
		SharedPreferencesUtils.setBooleanDates("system_set_item_multi_message_type", true);
		assertTrue(SharedPreferencesUtils.getBooleanDate("system_set_item_multi_message_type"));
		assertTrue(SharedPreferencesUtils.getBooleanDates("system_set_item_multi_message_type"));
	}
}
