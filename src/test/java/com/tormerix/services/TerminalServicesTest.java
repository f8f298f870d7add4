/*
 * Calls the terminal services obtained from ServiceManager.getInstence and checks what the card
 * and accessory objects from PosDeviceServices recorded: calls, commands, payment bundles and
 * cancels. Replies and broadcasts that arrive through the main looper are delivered with idle(),
 * so the order of service call, idle and assertion matters. TerminalParams is a singleton shared
 * by all tests, and noCardType resets its card type after each test. GpsService and
 * BarcodeReceiver are built directly and driven by broadcasts on the application.
 */
package com.tormerix.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemProperties;

import com.renletro.bean.LocationInfo;
import com.renletro.callback.LocationCallback;
import com.renletro.callback.PbocCallback;
import com.renletro.callback.ScanCallback;
import com.renletro.emv.PbocProcess;
import com.renletro.listener.CardSearchListener;
import com.renletro.util.ByteUtil;
import com.renletro.util.TerminalParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubs.AccessoryServiceStandIn;
import stubs.CardServiceStandIn;
import stubs.PosDeviceServices;

/**
 * The terminal services as an app gets them from ServiceManager.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalServicesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ServiceManager services = ServiceManager.getInstence();
	private final AccessoryServiceStandIn accessory = PosDeviceServices.standIn("com.pos.service.accessory");
	private final CardServiceStandIn card = PosDeviceServices.standIn("com.pos.service.card");

	/**
	 * Runs everything queued on the main looper, which is where broadcast receivers and posted
	 * card replies run under Robolectric.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The magnetic-stripe test sets cardType to 258; without this reset, later tests would see
	 * that card type.
	 */
	@After
	public void noCardType() {
		TerminalParams.getInstance().cardType = 0;
	}

	@Test
	public void beepReachesTheAccessory() throws Exception {
		// The accessory records true, then the second and the first argument; the third argument
		// does not appear in the call.
		services.getBeeper().beep(100, 3000, 2700);
		assertEquals("setMode true 3000 100", accessory.calls.get(accessory.calls.size() - 1));
	}

	@Test
	public void spClockIsWrittenOnlyWhenYearToMinuteDiffer() throws Exception {
		DeviceInfoService deviceInfo = services.getDeviceinfo();
		// The first five bytes differ from the current yyMMddHHmm, and the last two bytes are set
		// so the test can see whether init keeps them.
		deviceInfo.setSpTime(new byte[] {0x19, 0x01, 0x01, 0x00, 0x00, 0x42, 0x07});
		services.init(app);
		byte[] written = deviceInfo.getSpTime();
		String now = new SimpleDateFormat("yyMMddHHmm").format(new Date());
		assertEquals(now, ByteUtil.bytesToHexString(written, 5));
		// init rewrites only the first five bytes; bytes 5 and 6 keep 0x42 and 0x07.
		assertArrayEquals(new byte[] {0x42, 0x07}, Arrays.copyOfRange(written, 5, 7));

		// Ten digits of the current yyMMddHHmm plus "5907" make 14 hex digits, which become 7
		// bytes.
		byte[] current = ByteUtil.hexStringToBytes(new SimpleDateFormat("yyMMddHHmm").format(new Date()) + "5907", 14);
		deviceInfo.setSpTime(current);
		int writes = accessory.calls.size();
		services.init(app);
		// With year to minute already matching, init writes nothing: the accessory's call count
		// stays the same and the clock keeps its seconds bytes.
		assertEquals(writes, accessory.calls.size());
		assertArrayEquals(current, deviceInfo.getSpTime());
	}

	@Test
	public void pbocTransactionReachesTheCardService() throws Exception {
		PbocService pboc = services.getPboc();
		// The long amount 1250 reaches the card service as the string "1250", and cardTimeout 30
		// is copied into TerminalParams.
		Intent intent = new Intent().putExtra("amount", 1250L).putExtra("cardTimeout", 30)
				.putExtra("supportQpboc", true).putExtra("supportEc", true);
		// startTransaction loads AIDs and CAPKs, sets sys.pos.transaction to "1" and starts card
		// detection with payment type 1.
		pboc.startTransaction(1, intent, new PbocCallback() { });
		assertTrue(TerminalParams.getInstance().isAidLoaded());
		assertTrue(TerminalParams.getInstance().isCapkLoaded());
		assertEquals(30, TerminalParams.getInstance().cardTimeout);
		assertEquals("1", SystemProperties.get("sys.pos.transaction"));
		assertTrue(card.detecting);
		assertEquals(1, card.paymentType);
		assertEquals("1250", card.payment.getString("amount"));
		assertTrue(card.payment.getBoolean("supportEc"));

		// The command reaches the card service only after idle, as command code 2 with appIndex 1,
		// one less than the number passed in.
		pboc.selectApplication(2);
		idle();
		assertEquals(2, card.commandCode);
		assertEquals(1, card.command.getInt("appIndex"));

		// stop sends exactly one cancel, sets PbocProcess.cancelFlag and sets sys.pos.transaction
		// back to "0".
		int cancels = card.cancels;
		pboc.stop();
		assertEquals(cancels + 1, card.cancels);
		assertTrue(PbocProcess.cancelFlag);
		assertEquals("0", SystemProperties.get("sys.pos.transaction"));
		// A cancelled process starts no payment until a new transaction clears the flag.
		PbocProcess.getInstance().start();
		assertNull(card.payment);
	}

	@Test
	public void selectApplicationIsRefusedForAMagneticStripeCard() throws Exception {
		// With cardType 258, selectApplication throws, and even after idle no command is sent, so
		// commandCode keeps the -1 set here.
		TerminalParams.getInstance().cardType = 258;
		card.commandCode = -1;
		try {
			services.getPboc().selectApplication(1);
			fail("a magnetic-stripe card has no application to select");
		} catch (Exception expected) {
		}
		idle();
		assertEquals(-1, card.commandCode);
	}

	@Test
	public void locationBroadcastReachesTheLocationCallback() throws Exception {
		final List<LocationInfo> locations = new ArrayList<LocationInfo>();
		// The first broadcast comes before any listener is set and is not delivered later; only
		// the broadcast sent after setLocationListener reaches the callback, and setting the
		// listener starts the service with action com.mdm.location.service.
		GpsService gps = new GpsService(app);
		Intent location = new Intent("bd.request.location").putExtra("latitude", "22.54")
				.putExtra("lontitude", "114.05").putExtra("time", "20261217").putExtra("radius", "30")
				.putExtra("msg", "ok");
		app.sendBroadcast(location);
		idle();
		gps.setLocationListener(new LocationCallback() {
			@Override
			public void onLocation(LocationInfo info) {
				locations.add(info);
			}
		});
		assertEquals("com.mdm.location.service", shadowOf(app).getNextStartedService().getAction());
		app.sendBroadcast(location);
		idle();
		assertEquals(1, locations.size());
		assertEquals("22.54", locations.get(0).getLatitude());
		assertEquals("114.05", locations.get(0).getLongitude());
		assertEquals("30", locations.get(0).getRadius());
	}

	@Test
	public void barcodeReceiverHandsOnTheCodeOnceAndUnregisters() throws Exception {
		final List<String> results = new ArrayList<String>();
		ScanCallback callback = new ScanCallback() {
			@Override
			public void onResult(String code) {
				results.add(code);
			}

			@Override
			public void onFinish() {
				results.add("finish");
			}
		};
		// The receiver hands the first code to onResult and unregisters itself, so the second
		// broadcast reaches no one; a new receiver has to be registered for the next scan.
		BarcodeReceiver receiver = new BarcodeReceiver(app, callback);
		app.registerReceiver(receiver, new IntentFilter("scan.result"));
		app.sendBroadcast(new Intent("scan.result").putExtra("code", "6901234567892"));
		idle();
		app.sendBroadcast(new Intent("scan.result").putExtra("code", "again"));
		idle();
		assertEquals(Arrays.asList("6901234567892"), results);

		app.registerReceiver(new BarcodeReceiver(app, callback), new IntentFilter("scan.result"));
		// A broadcast without a "code" extra calls onFinish instead of onResult.
		app.sendBroadcast(new Intent("scan.result"));
		idle();
		assertEquals(Arrays.asList("6901234567892", "finish"), results);
	}

	@Test
	public void cardSearchReportsOneOutcomeThenStopsListening() throws Exception {
		final List<String> outcomes = new ArrayList<String>();
		CardSearchListener listener = new CardSearchListener() {
			@Override
			public void onCardDetected(int cardType) {
				outcomes.add("card " + cardType);
			}

			@Override
			public void onError(int errorCode, String message) {
				outcomes.add(errorCode + " " + message);
			}
		};
		// Each searchCard call reports only the first outcome: the second card, and the second
		// failure after "3", reach no listener. Failure code 1 is reported as 寻卡超时 and code 3 as
		// 寻卡出错.
		CardService cardService = services.getCard();
		card.detecting = false;
		cardService.searchCard(listener);
		assertTrue(card.detecting);
		card.presentCard(1);
		idle();
		card.presentCard(2);
		idle();

		cardService.searchCard(listener);
		card.failSearch(1, 0);
		idle();
		cardService.searchCard(listener);
		card.failSearch(3, 0);
		card.failSearch(4, 0);
		idle();
		assertEquals(Arrays.asList("card 1", "1 寻卡超时", "3 寻卡出错"), outcomes);
	}
}
