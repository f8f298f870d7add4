package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.renletro.cordova.remotewritecard.RemoteWriteCardPlugin;
import com.renletro.cordova.sm4code.SM4codePlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubs.BluetoothReaderStandIn;
import stubs.RemoteWriteServerStandIn;

/**
 * Cordova's part and no more: the plug-in named by -Dplugin (SM4code or RemoteWriteCard) is
 * initialized on a Robolectric activity, then each call of -Dcalls ("action [json args]", separated
 * by ";") is executed, and every PluginResult is printed. For RemoteWriteCard, "{server}" in the
 * arguments stands for the remote server stand-in's url, and a paired reader "SR-0001" holding a
 * card is in reach.
 */
@RunWith(RobolectricTestRunner.class)
public class CordovaExample {
	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		boolean sm4 = System.getProperty("plugin", "SM4code").equalsIgnoreCase("SM4code");
		CordovaPlugin plugin = sm4 ? new SM4codePlugin() : new RemoteWriteCardPlugin();
		plugin.initialize(new CordovaInterfaceImpl(activity), null);
		RemoteWriteServerStandIn server = new RemoteWriteServerStandIn();
		if (!sm4) {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			shadowOf(adapter).setEnabled(true);
			BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:55");
			shadowOf(reader).setName("SR-0001");
			shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
			BluetoothReaderStandIn.attach(reader, "89860012345678901234");
		}
		for (String call : System.getProperty("calls", "encode [\"你好\"]").split(";")) {
			String[] parts = call.trim().split("\\s+", 2);
			final String action = parts[0];
			JSONArray args = new JSONArray(parts.length > 1 ? parts[1].replace("{server}", server.url()) : "[]");
			System.out.println("execute " + action + " " + args);
			CallbackContext callback = new CallbackContext(action, null) {
				@Override
				public void sendPluginResult(PluginResult result) {
					System.out.println("  " + action + " -> " + PluginResult.StatusMessages[result.getStatus()] + " "
							+ (result.getMessageType() == PluginResult.MESSAGE_TYPE_STRING ? result.getStrMessage() : result.getMessage()));
				}
			};
			// Exceptions are answered as Cordova's PluginManager answers them.
			try {
				plugin.execute(action, args, callback);
			} catch (JSONException e) {
				callback.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
			} catch (Exception e) {
				callback.error(e.getMessage());
			}
			// Lets replies that come back on other threads arrive.
			for (int i = 0; i < 35; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		server.stop();
	}
}
