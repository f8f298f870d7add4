/*
 * Checks BaseApplication's start, ServiceManager.init and ServiceManager.forceinit against the POS
 * device services from PosDeviceServices. startsEachPart is the shared check of onCreate, used
 * both for the application Robolectric created from the manifest and for NoConfigApplication,
 * whose assets have no config.xml. The init test reads back what ServiceManager wrote through the
 * accessory service, and the forceinit test checks its listener and the getters' identity.
 */
package com.tormerix.base.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.SystemProperties;

import com.renletro.config.ConfigReader;
import com.renletro.error.ConfigException;
import com.renletro.exception.CrashHandler;
import com.renletro.listener.InitListener;
import com.renletro.util.ByteUtil;
import com.renletro.util.TerminalParams;
import com.tormerix.services.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.AccessoryServiceStandIn;
import stubs.PosDeviceServices;

/**
 * The start from the manifest, ServiceManager.init and forceinit.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
	/**
	 * The accessory object ServiceManager talks to; its data holds the SP clock after init.
	 */
	private final AccessoryServiceStandIn accessory = PosDeviceServices.standIn("com.pos.service.accessory");

	/** The application as it starts when its assets hold no config.xml. */
	static class NoConfigApplication extends BaseApplication {
		/**
		 * Built on the real application's base context; attachBaseContext has to run here, before
		 * onCreate, because getBaseContext is what the overridden application context wraps.
		 */
		NoConfigApplication(Context base) {
			attachBaseContext(base);
		}

		/**
		 * Only the assets change: Resources.getSystem() supplies assets with no config.xml, so
		 * onCreate must start every part without reading any config flag.
		 */
		@Override
		public Context getApplicationContext() {
			return new ContextWrapper(getBaseContext()) {
				@Override
				public AssetManager getAssets() {
					return Resources.getSystem().getAssets();
				}
			};
		}
	}

	private static void startsEachPart(BaseApplication app) {
		// Clearing the handler and the property first means the checks after onCreate pass only if
		// this onCreate set them, not an earlier start.
		Thread.setDefaultUncaughtExceptionHandler(null);
		SystemProperties.set("sys.pos.main_sdk_version", "");
		app.onCreate();
		assertSame(app, BaseApplication.getInstance());
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		// The pos.db file existing shows that onCreate created or opened the database.
		assertTrue(app.getDatabasePath("pos.db").exists());
		assertEquals("2.0.18", SystemProperties.get("sys.pos.main_sdk_version"));
	}

	@Test
	public void startsWithConfigFlags() throws Exception {
		// The application Robolectric created from the manifest; getApp returns this same object.
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		assertSame(app, BaseApplication.getApp());
		// The manifest application's config.xml has debug at 0 and initServiceManager at 1.
		assertEquals(0, new ConfigReader().readInt(app, "config.xml", "debug"));
		assertEquals(1, new ConfigReader().readInt(app, "config.xml", "initServiceManager"));
		startsEachPart(app);
	}

	@Test
	public void startsEachPartWhenConfigIsMissing() {
		Context base = RuntimeEnvironment.getApplication().getBaseContext();
		startsEachPart(new NoConfigApplication(base));
		try {
			// readInt throws ConfigException for a key it cannot find, instead of returning a
			// default.
			new ConfigReader().readInt(base, "config.xml", "noSuchKey");
			fail("a missing key throws");
		} catch (ConfigException expected) {
		}
	}

	@Test
	public void initPublishesVersionsAndSyncsTheSpClock() throws Exception {
		ServiceManager manager = ServiceManager.getInstence();
		// Seven zero bytes differ from the current time in every field, so init has to rewrite the
		// clock.
		accessory.setData(new byte[7]);
		// The minutes read just before and just after init bracket the write; accepting either one
		// keeps the test passing when the minute rolls over during init.
		String before = new SimpleDateFormat("yyMMddHHmm").format(new Date());
		manager.init(RuntimeEnvironment.getApplication());
		String after = new SimpleDateFormat("yyMMddHHmm").format(new Date());

		// init copies the accessory's version into TerminalParams.spVersion.
		assertEquals(accessory.version, TerminalParams.getInstance().spVersion);
		// The first five clock bytes, read as hex, must spell yyMMddHHmm, two digits per byte.
		String spClock = ByteUtil.bytesToHexString(accessory.getData(), 5);
		assertTrue(spClock, spClock.equals(before) || spClock.equals(after));
		assertNotNull(manager.getBeeper());
		assertNotNull(manager.getCard());
		assertNotNull(manager.getDeviceinfo());
		assertNotNull(manager.getGPS());
		assertNotNull(manager.getLed());
		assertNotNull(manager.getPboc());
		assertNotNull(manager.getPinpad());
		assertNotNull(manager.getPrinter());
		assertNotNull(manager.getScan());
		assertNotNull(manager.getSerialPort());
	}

	@Test
	public void forceinitCompletesAndGettersKeepTheirService() throws Exception {
		// onInitComplete runs before forceinit returns, since completed is checked straight away
		// without running the looper.
		ServiceManager manager = ServiceManager.getInstence();
		final boolean[] completed = {false};
		manager.forceinit(RuntimeEnvironment.getApplication(), new InitListener() {
			@Override
			public void onInitComplete() {
				completed[0] = true;
			}
		});
		assertTrue(completed[0]);
		// Each getter returns the same object on repeated calls.
		assertSame(manager.getBeeper(), manager.getBeeper());
		assertSame(manager.getCard(), manager.getCard());
		assertSame(manager.getGPS(), manager.getGPS());
	}
}
