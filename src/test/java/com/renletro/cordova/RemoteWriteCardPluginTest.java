/*
 * Drives RemoteWriteCardPlugin through execute, the way Cordova calls it, with one
 * RecordingCallback per call, and checks the results each action sends back. Before each test
 * there is a fresh Robolectric activity, a newly initialized plug-in, a new
 * RemoteWriteServerStandIn and the default Bluetooth adapter switched on; the server is stopped
 * after each test. A reader is set up by naming a remote device, attaching a
 * BluetoothReaderStandIn to it and writing its name and address into the shared preferences the
 * plug-in reads. Answers that arrive later, from init and the device-list poller, are collected
 * with RecordingCallback.await, which runs the main looper while it waits.
 */
package com.renletro.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.renletro.cordova.remotewritecard.RemoteWriteCardPlugin;

import org.apache.cordova.CordovaInterfaceImpl;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import stubs.BluetoothReaderStandIn;
import stubs.RemoteWriteServerStandIn;

/**
 * The RemoteWriteCard plug-in's actions, called the way Cordova calls them, against
 * the Bluetooth reader and remote server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteWriteCardPluginTest {
	private static final String ICCID = "89860012345678901234";
	private Activity activity;
	private RemoteWriteCardPlugin plugin;
	private RemoteWriteServerStandIn server;
	private BluetoothAdapter adapter;

	@Before
	public void initialize() throws Exception {
		// setup() takes the activity through create, start and resume, so the plug-in is given a
		// running activity.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		plugin = new RemoteWriteCardPlugin();
		// The web view argument is null, so the tests reach the plug-in only through execute.
		plugin.initialize(new CordovaInterfaceImpl(activity), null);
		server = new RemoteWriteServerStandIn();
		adapter = BluetoothAdapter.getDefaultAdapter();
		// Every action here except the refusal test needs the adapter on;
		// deviceListIsRefusedWithTheAdapterOff switches it off again.
		shadowOf(adapter).setEnabled(true);
	}

	/**
	 * Each test starts its own server in initialize, so it is stopped here even when the test
	 * fails.
	 */
	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Every action used must be recognised: execute returning false would mean Cordova reports an
	 * invalid action, and the assertion fails the test at once. Results may arrive before execute
	 * returns or later, so callers either read them directly or await them.
	 */
	private RecordingCallback execute(String action, JSONArray args) throws Exception {
		RecordingCallback callback = new RecordingCallback();
		assertTrue(plugin.execute(action, args, callback));
		return callback;
	}

	/**
	 * Returns the adapter's device for this address with the given name; it joins the adapter's
	 * bonded set only where a test passes it to setBondedDevices.
	 */
	private BluetoothDevice bonded(String address, String name) {
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		return device;
	}

	/**
	 * Writes the same preference file and keys that saveBluetooth fills, so a reader counts as
	 * chosen without calling saveBluetooth; commit writes synchronously, so the values are in
	 * place before the next execute.
	 */
	private void keepAddress(String name, String address) {
		activity.getSharedPreferences("ESLAB_SHARE_P", Context.MODE_PRIVATE).edit()
				.putString("SP_BLUE_NAME", name).putString("SP_BLUE_ADDRESS", address).commit();
	}

	/**
	 * onMessage is registered first so that its callback is already in place when the server
	 * exchange started by init sends messages.
	 */
	@Test
	public void initReachesTheServerAndMessagesComeBack() throws Exception {
		RecordingCallback messages = execute("onMessage", new JSONArray());
		// The url is padded with spaces and the server is still reached; the third argument is
		// JSON passed as plain text.
		RecordingCallback access = execute("init", new JSONArray().put(" " + server.url() + " ").put("A1").put("{\"order\":7}"));
		assertEquals(1, access.await(1, 10).size());
		assertEquals("0", access.text(0));
		// keepCallback stays true, so the init callback is left open for further results.
		assertTrue(access.results.get(0).getKeepCallback());
		assertTrue(messages.await(1, 10).get(0).getStrMessage().contains("access A1"));

		// With an empty second argument, init reports "1" where a non-empty one gave "0".
		RecordingCallback refused = execute("init", new JSONArray().put(server.url()).put("").put("{}"));
		refused.await(1, 10);
		assertEquals("1", refused.text(0));
	}

	@Test
	public void readIccidThroughTheReaderAndReportTheResult() throws Exception {
		BluetoothDevice reader = bonded("00:11:22:33:44:55", "SR-0001");
		BluetoothReaderStandIn.attach(reader, ICCID);
		keepAddress("SR-0001", reader.getAddress());
		// isHaveBluetooth answers with the stored reader's name.
		assertEquals("SR-0001", execute("isHaveBluetooth", new JSONArray()).text(0));

		// onConnect must be registered before readICCID; reading the card then sends it a JSON
		// object with connected true and an empty param.
		RecordingCallback connect = execute("onConnect", new JSONArray());
		RecordingCallback messages = execute("onMessage", new JSONArray());
		assertEquals(ICCID, execute("readICCID", new JSONArray()).text(0));
		assertEquals("{\"connected\":true,\"param\":\"\"}", connect.text(0));

		execute("init", new JSONArray().put(server.url()).put("A2").put("{}"));
		// The first message, from init, is waited for before returnConnectResult, whose answer
		// must be the second message and must name the ICCID that readICCID read earlier.
		messages.await(1, 10);
		execute("returnConnectResult", new JSONArray().put(1));
		assertTrue(messages.await(2, 10).get(1).getStrMessage().contains("written " + ICCID));
	}

	/**
	 * With no reader stored, isHaveBluetooth and readICCID answer an empty string, and onConnect
	 * reports connected false instead of staying silent.
	 */
	@Test
	public void readIccidWithNoReaderAnswersNothing() throws Exception {
		assertEquals("", execute("isHaveBluetooth", new JSONArray()).text(0));
		RecordingCallback connect = execute("onConnect", new JSONArray());
		assertEquals("", execute("readICCID", new JSONArray()).text(0));
		assertEquals("{\"connected\":false,\"param\":\"\"}", connect.text(0));
	}

	@Test
	public void deviceListShowsReadersAndSavesTheChosenOne() throws Exception {
		// Of the three devices, only the one named like a reader is listed: the headset and the
		// device with a null name are both left out without the list failing.
		Set<BluetoothDevice> bondedDevices = new HashSet<BluetoothDevice>();
		bondedDevices.add(bonded("00:11:22:33:44:66", "SR-0002"));
		bondedDevices.add(bonded("00:11:22:33:44:77", "Headset"));
		bondedDevices.add(bonded("00:11:22:33:44:88", null));
		shadowOf(adapter).setBondedDevices(bondedDevices);

		RecordingCallback list = execute("setDeviceListEvent", new JSONArray());
		// The poller refreshes the list every 3 s.
		assertEquals(2, list.await(2, 12).size());
		assertEquals("[{\"name\":\"SR-0002\"}]", list.text(0));
		// The second refresh sends the same list as the first, because the bonded set has not
		// changed in between.
		assertEquals(list.text(0), list.text(1));

		// Saving by name looks up the matching device and stores its address, answering "0".
		assertEquals("0", execute("saveBluetooth", new JSONArray().put("SR-0002")).text(0));
		assertEquals("00:11:22:33:44:66", activity.getSharedPreferences("ESLAB_SHARE_P", Context.MODE_PRIVATE).getString("SP_BLUE_ADDRESS", ""));
		assertEquals("SR-0002", execute("isHaveBluetooth", new JSONArray()).text(0));

		// An empty name answers "-1", and afterwards no reader is stored, so isHaveBluetooth
		// answers "".
		assertEquals("-1", execute("saveBluetooth", new JSONArray().put("")).text(0));
		assertEquals("", execute("isHaveBluetooth", new JSONArray()).text(0));
	}

	@Test
	public void deviceListIsRefusedWithTheAdapterOff() throws Exception {
		// With the adapter off, setDeviceListEvent answers with an error status whose message is
		// "-1", instead of sending a list.
		shadowOf(adapter).setEnabled(false);
		RecordingCallback list = execute("setDeviceListEvent", new JSONArray());
		assertFalse(list.ok(0));
		assertEquals("-1", list.text(0));
	}
}
