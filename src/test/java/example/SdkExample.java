package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.ServiceManager;

import com.renletro.accessory.service.PosAccessoryManager;
import com.renletro.posbytes.ByteUtils;
import com.renletro.posbytes.PosByteArray;
import com.renletro.poscard.PosCardListener2;
import com.renletro.poscard.PosCardManager;
import com.renletro.posmanager.PosServiceManager;
import com.renletro.printer.IPosPrinterClient;
import com.renletro.printer.PrinterClientStub;
import com.renletro.printer.PrinterStatus;
import com.renletro.security.PosSecurityManager;
import com.renletro.security.SecurityListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.CardServiceStandIn;
import stubs.PosDeviceServices;
import stubs.SecurityServiceStandIn;

/**
 * The SDK as an app uses it: each manager called against the device service stand-ins, with what
 * comes back printed, including a card event and a security event delivered to listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
	/**
	 * A single test method: if any call throws, the test fails, and otherwise the only outcome is
	 * the console output.
	 */
	@Test
	public void run() throws Exception {
		PosAccessoryManager accessory = PosAccessoryManager.getInstance();
		accessory.setMode(true, 3000, 100);
		System.out.println("accessory version: " + accessory.getVersion());
		System.out.println("accessory data (SP clock): " + ByteUtils.toHex(accessory.getData()));
		System.out.println("secure: " + PosServiceManager.getInstance().isSecure());

		PosCardManager card = PosCardManager.getInstance();
		card.registerListener(new PosCardListener2() {
			public void onCardDetected(PosCardManager manager, int value) {
				System.out.println("card event: onCardDetected " + value);
			}

			public void onError(PosCardManager manager, int what, int extra) {
				System.out.println("card event: onError " + what + " " + extra);
			}

			public void onInfo(PosCardManager manager, int what, int extra) {
				System.out.println("card event: onInfo " + what + " " + extra);
			}
		});
		System.out.println("startCardDetection: " + card.startCardDetection());
		Bundle payment = new Bundle();
		payment.putString("amount", "100");
		System.out.println("runCardOperation: " + card.runCardOperation(1, payment));
		PosByteArray out = new PosByteArray();
		PosByteArray other = new PosByteArray();
		// The call fills both out and other, but only the result code and out are printed.
		System.out.println("exchangeCardData: " + card.exchangeCardData(new byte[] {1, 2, 3}, 5, out, other) + " " + out);
		((CardServiceStandIn) PosDeviceServices.standIn("com.pos.service.card")).presentCard(258);

		PosSecurityManager security = PosSecurityManager.getInstance();
		// Only onKeyboardInput prints; every other callback here has an empty body and leaves no
		// output.
		security.registerListener(new SecurityListener() {
			public void onKeyboardShow(PosSecurityManager m, byte[] datas, int dataLen) {
			}

			public void onKeyboardInput(PosSecurityManager m, int keyCode) {
				System.out.println("security event: onKeyboardInput " + keyCode);
			}

			public void onPedPinBlockRet(PosSecurityManager m, int pinBlockLen, byte[] pinBlockBuf) {
			}

			public void onPedVerifyPin(PosSecurityManager m, int result, byte[] retData) {
			}

			public void onHwSelfCheckRet(PosSecurityManager m, int result) {
			}

			public void onInfo(PosSecurityManager m, int what, int extra) {
			}

			public void onError(PosSecurityManager m, int what, int extra) {
			}
		});
		System.out.println("invokeCommand: " + security.invokeCommand(1, 2));
		security.enableCallbacks(true);
		((SecurityServiceStandIn) PosDeviceServices.standIn("com.pos.service.security")).listener.onError(7);

		IPosPrinterClient printer = PrinterClientStub.asInterface(ServiceManager.getService("com.pos.service.printer"));
		printer.printText("POS SDK example\n");
		PrinterStatus status = new PrinterStatus();
		// getPrinterStatus fills the PrinterStatus passed in, so its fields are read only after
		// this call.
		printer.getPrinterStatus(status);
		System.out.println("printer " + printer.getVersion() + " status " + status.status + " paper " + status.paperStatus);

		// Runs whatever is queued on the main looper, so any listener callbacks posted there print
		// before run returns.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
