/*
 * Calls SM4codePlugin's actions through execute, each with its own RecordingCallback, on a plug-in
 * initialized afresh on a new Robolectric activity before every test. Every result here is present
 * as soon as execute returns, so no test waits on the looper. The tests cover the encode and
 * decode round trip, bad and missing arguments, the authcode built from the device model, a stored
 * preference and the time, and the caching of getDeviceNum.
 */
package com.renletro.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.renletro.cordova.sm4code.SM4codePlugin;
import com.renletro.sm4.SM4Util;

import net.iharder.Base64;

import org.apache.cordova.CordovaInterfaceImpl;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * The SM4code plug-in's actions, called the way Cordova calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class Sm4CodePluginTest {
	private Activity activity;
	private SM4codePlugin plugin;

	@Before
	public void initialize() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		plugin = new SM4codePlugin();
		plugin.initialize(new CordovaInterfaceImpl(activity), null);
	}

	private RecordingCallback execute(String action, JSONArray args) throws Exception {
		RecordingCallback callback = new RecordingCallback();
		assertTrue(plugin.execute(action, args, callback));
		return callback;
	}

	@Test
	public void encodeThenDecodeGivesTheTextBack() throws Exception {
		RecordingCallback encoded = execute("encode", new JSONArray().put("刷卡支付 100.00 元"));
		assertTrue(encoded.ok(0));
		// The encoded text must not contain the original characters, and decoding it must give
		// back exactly the original string, Chinese characters included.
		assertFalse(encoded.text(0).contains("刷卡"));
		RecordingCallback decoded = execute("decode", new JSONArray().put(encoded.text(0)));
		assertEquals("刷卡支付 100.00 元", decoded.text(0));
	}

	@Test
	public void decodeOfNoBase64AndEncodeOfNothing() throws Exception {
		// Text that is not Base64 makes execute itself throw IllegalArgumentException, so no
		// result is sent on the callback.
		try {
			execute("decode", new JSONArray().put("%%not base64%%"));
			fail("Cordova answers an exception with an error");
		} catch (IllegalArgumentException expected) {
		}
		// A missing argument does not throw; encode answers with an error result carrying the
		// message 参数为空.
		RecordingCallback empty = execute("encode", new JSONArray());
		assertFalse(empty.ok(0));
		assertEquals("参数为空", empty.text(0));
	}

	@Test
	public void authcodeCarriesModelNumberTimeAndItsDigits() throws Exception {
		// The "en" value of the "POS" preference file is the second field of the plain authcode.
		activity.getSharedPreferences("POS", Context.MODE_PRIVATE).edit().putString("en", "WP2026").commit();
		String authCode = execute("authcode", new JSONArray()).text(0);
		// The authcode is Base64 text, a comma, then eight digits. SM4-decrypting the Base64 part
		// gives Build.MODEL, the stored value, a 14-digit number and the same eight digits,
		// separated by commas.
		assertTrue(authCode, authCode.matches("[A-Za-z0-9+/=]+,\\d{8}"));
		String[] parts = authCode.split(",");
		String plain = new String(new SM4Util().sm4Decrypt(Base64.decode(parts[0])), "UTF-8");
		assertTrue(plain, plain.matches(java.util.regex.Pattern.quote(Build.MODEL + ",WP2026,") + "\\d{14}," + parts[1]));
	}

	@Test
	public void deviceNumberComesFromTheDeviceThenFromTheCache() throws Exception {
		// The spaces are dropped, so "WP 60 1234" becomes "WP601234", and exactly one result is
		// sent.
		ShadowBuild.setSerial("WP 60 1234");
		RecordingCallback first = execute("getDeviceNum", new JSONArray());
		assertEquals(1, first.results.size());
		assertEquals("WP601234", first.text(0));

		// A changed serial still answers the first value, so getDeviceNum serves a cached number
		// after the first call.
		ShadowBuild.setSerial("OTHER");
		assertEquals("WP601234", execute("getDeviceNum", new JSONArray()).text(0));
	}
}
