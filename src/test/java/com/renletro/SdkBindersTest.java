/*
 * Drives the SDK managers and the printer client against the service objects registered through
 * PosDeviceServices.standIn. It checks that call arguments reach those objects, that results come
 * back, and that service events reach listeners once the main looper is idled. The fields expose
 * each service's recorded calls and the values it will answer with. The managers are singletons
 * shared across tests, so tests clear what they read and unregister listeners they add, and
 * notSecure resets the secure flag after each test.
 */
package com.renletro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.ServiceManager;
import android.os.SystemProperties;

import com.renletro.accessory.service.PosAccessoryManager;
import com.renletro.posbytes.ByteUtils;
import com.renletro.posbytes.PosByteArray;
import com.renletro.poscard.PosCardListener2;
import com.renletro.poscard.PosCardManager;
import com.renletro.posmanager.PosServiceManager;
import com.renletro.printer.IPosPrinterClient;
import com.renletro.printer.PrinterClientStub;
import com.renletro.printer.PrinterListenerStub;
import com.renletro.printer.PrinterStatus;
import com.renletro.security.PosSecurityManager;
import com.renletro.security.SecurityListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.AccessoryServiceStandIn;
import stubs.CardServiceStandIn;
import stubs.PosDeviceServices;
import stubs.PrinterServiceStandIn;
import stubs.SecurityServiceStandIn;
import stubs.ServiceManagerStandIn;

/**
 * Each manager call reaches its service stand-in across the project's proxy,
 * Parcel and stub, and each service event reaches the listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkBindersTest {
	/**
	 * Each field's type selects what standIn returns for that service name; tests read recorded
	 * state from these objects and set the answers they will give.
	 */
	private final AccessoryServiceStandIn accessory = PosDeviceServices.standIn("com.pos.service.accessory");
	private final CardServiceStandIn card = PosDeviceServices.standIn("com.pos.service.card");
	private final SecurityServiceStandIn security = PosDeviceServices.standIn("com.pos.service.security");
	private final ServiceManagerStandIn serviceManager = PosDeviceServices.standIn("com.pos.service.servicemanager");

	/** Records the card events a listener is given. */
	static class CardEvents implements PosCardListener2 {
		/**
		 * Events are kept as strings so a single list comparison checks both their content and
		 * their order.
		 */
		final List<String> events = new ArrayList<String>();

		@Override
		public void onCardDetected(PosCardManager manager, int value) {
			events.add("detected " + value);
		}

		@Override
		public void onError(PosCardManager manager, int what, int extra) {
			events.add("error " + what + " " + extra);
		}

		@Override
		public void onInfo(PosCardManager manager, int what, int extra) {
			events.add("info " + what + " " + extra);
		}
	}

	/**
	 * Listener callbacks arrive as posted messages; the asserts show that nothing is delivered
	 * until this runs the main looper's queue.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void notSecure() {
		// Several tests switch the flag on, and it changes how card listeners register, so it is
		// reset after every test.
		serviceManager.secure = false;
	}

	@Test
	public void accessoryCallsReachTheServiceAndBack() {
		PosAccessoryManager manager = PosAccessoryManager.getInstance();
		// The manager is shared, so calls made by earlier tests are cleared before the exact list
		// is compared.
		accessory.calls.clear();
		manager.configure(1, 2, 3);
		manager.setFlag(4, true);
		manager.setMode(false, 100, 200);
		manager.apply(5, 6, 7);
		byte[] clock = {0x26, 0x12, 0x17, 0x08, 0x30, 0x00, 0x00};
		manager.setData(clock);
		// setData records only its name, so the clock bytes are checked by reading them back
		// through getData.
		assertEquals(Arrays.asList("configure 1 2 3", "setFlag 4 true", "setMode false 100 200", "apply 5 6 7", "setData"), accessory.calls);
		assertArrayEquals(clock, manager.getData());
		assertEquals(accessory.version, manager.getVersion());
	}

	@Test
	public void isSecureAnswersFromTheServiceManager() {
		serviceManager.secure = true;
		assertTrue(PosServiceManager.getInstance().isSecure());
		serviceManager.secure = false;
		assertFalse(PosServiceManager.getInstance().isSecure());
	}

	@Test
	public void cardCallsReachTheCardService() {
		PosCardManager manager = PosCardManager.getInstance();
		assertEquals(0, manager.startCardDetection());
		assertTrue(card.detecting);

		Bundle payment = new Bundle();
		payment.putString("amount", "100");
		assertEquals(0, manager.runCardOperation(3, payment));
		assertEquals(3, card.paymentType);
		assertEquals("100", card.payment.getString("amount"));

		Bundle choice = new Bundle();
		choice.putInt("appIndex", 1);
		manager.runCardCommand(choice, 2);
		assertEquals(2, card.commandCode);
		assertEquals(1, card.command.getInt("appIndex"));

		int cancels = card.cancels;
		manager.setCardOptions(new Bundle());
		// setCardOptions is asserted to raise the service's cancel count by exactly one.
		assertEquals(cancels + 1, card.cancels);

		card.cardCount = 2;
		assertEquals(2, manager.getCardCount());

		PosByteArray out = new PosByteArray();
		assertEquals(0, manager.readCardData(new byte[] {1, 2, 3}, out));
		// The service answers with the input reversed: 1, 2, 3 becomes 3, 2, 1.
		assertArrayEquals(new byte[] {3, 2, 1}, out.data);
	}

	@Test
	public void exchangeCardDataPadsOrCutsToLength() {
		PosByteArray out = new PosByteArray();
		PosByteArray other = new PosByteArray();
		// Example: four bytes at length 6 come back as those four bytes plus two zeros, the result
		// is 6, and the second buffer holds the single byte 6.
		assertEquals(6, PosCardManager.getInstance().exchangeCardData(new byte[] {1, 2, 3, 4}, 6, out, other));
		assertArrayEquals(new byte[] {1, 2, 3, 4, 0, 0}, out.data);
		assertArrayEquals(new byte[] {6}, other.data);

		// At length 2 the same input is cut down to its first two bytes.
		assertEquals(2, PosCardManager.getInstance().exchangeCardData(new byte[] {1, 2, 3, 4}, 2, out, other));
		assertArrayEquals(new byte[] {1, 2}, out.data);
	}

	@Test
	public void cardEventsArriveOnTheHandlerAndStopAfterUnregister() throws Exception {
		PosCardManager manager = PosCardManager.getInstance();
		CardEvents listener = new CardEvents();
		manager.registerListener(listener);
		card.report(7, 8);
		card.failSearch(1, 9);
		card.presentCard(258);
		// Nothing has been delivered yet because the looper has not run.
		assertTrue(listener.events.isEmpty());
		idle();
		assertEquals(Arrays.asList("info 7 8", "error 1 9", "detected 258"), listener.events);

		manager.unregisterListener(listener);
		card.presentCard(1);
		idle();
		// After unregistering, the later card event does not arrive, so the count stays at 3.
		assertEquals(3, listener.events.size());
	}

	@Test
	public void whenNotSecureANewCardListenerReplacesTheOld() throws Exception {
		PosCardManager manager = PosCardManager.getInstance();
		CardEvents first = new CardEvents();
		CardEvents second = new CardEvents();
		manager.registerListener(first);
		manager.registerListener(second);
		card.presentCard(1);
		idle();
		// While not secure, registering second drops first, so only second sees card 1.
		assertTrue(first.events.isEmpty());
		assertEquals(Arrays.asList("detected 1"), second.events);

		serviceManager.secure = true;
		manager.registerListener(first);
		card.presentCard(2);
		idle();
		// With secure on, registering first again adds it alongside second, so both receive card
		// 2.
		assertEquals(Arrays.asList("detected 2"), first.events);
		assertEquals(Arrays.asList("detected 1", "detected 2"), second.events);
		// Both are removed so later tests start with no card listener.
		manager.unregisterListener(first);
		manager.unregisterListener(second);
	}

	/** Each manager is built when its class first loads, which can come before its service is registered. */
	@Test
	public void cardAndSecurityManagersStartBeforeTheirServiceIsRegistered() throws Exception {
		// With both names mapped to null, service lookups return null; the test passes if building
		// the managers still throws nothing.
		ServiceManager.addService("com.pos.service.card", null);
		ServiceManager.addService("com.pos.service.security", null);
		try {
			for (Class<?> manager : new Class<?>[] {PosCardManager.class, PosSecurityManager.class}) {
				// The constructors are private, so reflection with setAccessible(true) builds
				// fresh instances outside getInstance.
				Constructor<?> classLoad = manager.getDeclaredConstructor();
				classLoad.setAccessible(true);
				classLoad.newInstance();
			}
		} finally {
			// The service objects are re-registered even if construction throws, so later tests
			// still reach them.
			ServiceManager.addService("com.pos.service.card", card);
			ServiceManager.addService("com.pos.service.security", security);
		}
	}

	@Test
	public void securityCommandsReachTheService() {
		PosSecurityManager manager = PosSecurityManager.getInstance();
		assertEquals(0, manager.invokeCommand(7, 9));
		// invokeCommand(7, 9) is asserted to store 9 under key 7 in the service's config.
		assertEquals(Integer.valueOf(9), security.config.get(7));
		manager.enableCallbacks(true);
		assertTrue(security.secureMode);
		manager.enableCallbacks(false);
		assertFalse(security.secureMode);
	}

	@Test
	public void securityEventsReachListenersInTheirMapping() throws Exception {
		final List<String> events = new ArrayList<String>();
		SecurityListener listener = new SecurityListener() {
			public void onKeyboardShow(PosSecurityManager m, byte[] datas, int dataLen) {
				events.add("keyboardShow " + ByteUtils.toHex(datas) + " " + dataLen);
			}

			public void onKeyboardInput(PosSecurityManager m, int keyCode) {
				events.add("keyboardInput " + keyCode);
			}

			public void onPedPinBlockRet(PosSecurityManager m, int pinBlockLen, byte[] pinBlockBuf) {
				events.add("pinBlock " + pinBlockLen + " " + ByteUtils.toHex(pinBlockBuf));
			}

			public void onPedVerifyPin(PosSecurityManager m, int result, byte[] retData) {
				events.add("verifyPin " + result + " " + ByteUtils.toHex(retData));
			}

			public void onHwSelfCheckRet(PosSecurityManager m, int result) {
				events.add("selfCheck " + result);
			}

			public void onInfo(PosSecurityManager m, int what, int extra) {
				events.add("info " + what + " " + extra);
			}

			public void onError(PosSecurityManager m, int what, int extra) {
				events.add("error " + what + " " + extra);
			}
		};
		PosSecurityManager.getInstance().registerListener(listener);
		// Each service event maps to one listener method: onStateChanged to onInfo, onProgress to
		// onError, onPacketReceived to onKeyboardShow, onError to onKeyboardInput, onDataReceived
		// to onPedPinBlockRet, onResultReceived to onPedVerifyPin and onComplete to
		// onHwSelfCheckRet.
		security.listener.onStateChanged(1, 2);
		security.listener.onProgress(3, 4);
		security.listener.onPacketReceived(new byte[] {0x0a}, 1);
		security.listener.onError(5);
		security.listener.onDataReceived(2, new byte[] {0x12, 0x34});
		security.listener.onResultReceived(6, new byte[] {0x56});
		security.listener.onComplete(7);
		idle();
		assertEquals(Arrays.asList("info 1 2", "error 3 4", "keyboardShow 0a 1", "keyboardInput 5",
				"pinBlock 2 1234", "verifyPin 6 56", "selfCheck 7"), events);

		PosSecurityManager.getInstance().unregisterListener(listener);
		// Sent after unregistering; the count staying at 7 shows it was not delivered.
		security.listener.onComplete(8);
		idle();
		assertEquals(7, events.size());
	}

	@Test
	public void printerClientCallsAndListenerCallbacks() throws Exception {
		PrinterServiceStandIn printer = PosDeviceServices.standIn("com.pos.service.printer");
		// The client is built from the binder registered under the printer name, so every call
		// crosses a Parcel.
		IPosPrinterClient client = PrinterClientStub.asInterface(ServiceManager.getService("com.pos.service.printer"));
		final List<String> done = new ArrayList<String>();
		PrinterListenerStub listener = new PrinterListenerStub() {
			public void onStatusChanged(int status, int code) {
			}

			public void onTransactionDone(int status, int code, int progress, int total) {
				done.add(status + " " + progress + "/" + total);
			}

			public void onError(int errorCode, int detail) {
			}
		};
		client.addListener(listener);
		client.printText("hello");
		assertTrue(printer.printed.toString().endsWith("hello"));
		assertEquals(Arrays.asList("0 5/5"), done);

		printer.paperStatus = 2;
		PrinterStatus status = new PrinterStatus();
		client.getPrinterStatus(status);
		assertEquals(2, status.paperStatus);
		assertEquals(2, client.getPaperStatus());
		// 15 is three characters times the width argument 5.
		assertEquals(15, client.measureTextWidth("abc", 5, 0));
		assertEquals("printer-1.0", client.getVersion());

		client.removeListener(listener);
		client.printText("again");
		// After removeListener, the second print adds no callback.
		assertEquals(1, done.size());
	}

	@Test
	public void checkSdkVersionPublishesTheSubSdkVersion() {
		// Cleared first, so the assert can only pass on the value that checkSdkVersion itself
		// writes.
		SystemProperties.set("sys.pos.sub_sdk_version", "");
		ByteUtils.checkSdkVersion("test");
		assertEquals("2.1.11_20160907", SystemProperties.get("sys.pos.sub_sdk_version"));
	}
}
