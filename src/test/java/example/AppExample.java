/*
 * Prints, without asserting anything, the state left by Robolectric's start of BaseApplication
 * from the manifest: the application instance, the object from each ServiceManager getter, the
 * sys.pos.main_sdk_version property, TerminalParams.spVersion and the accessory's SP clock.
 * Nothing here calls init or onCreate, so the output shows only what the start itself did.
 */
package example;

import android.os.SystemProperties;

import com.renletro.posbytes.ByteUtils;
import com.renletro.util.TerminalParams;
import com.tormerix.base.application.BaseApplication;
import com.tormerix.services.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AccessoryServiceStandIn;
import stubs.PosDeviceServices;

/**
 * The application's start: Robolectric creates BaseApplication from the manifest, and this prints
 * what came of it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
	@Test
	public void run() throws Exception {
		ServiceManager services = ServiceManager.getInstence();
		System.out.println("application: " + BaseApplication.getInstance());
		System.out.println("services: " + services.getBeeper() + ", " + services.getCard() + ", "
				+ services.getDeviceinfo() + ", " + services.getGPS() + ", " + services.getLed() + ", "
				+ services.getPboc() + ", " + services.getPinpad() + ", " + services.getPrinter() + ", "
				+ services.getScan() + ", " + services.getSerialPort());
		System.out.println("sys.pos.main_sdk_version: " + SystemProperties.get("sys.pos.main_sdk_version"));
		System.out.println("SP version: " + TerminalParams.getInstance().spVersion);
		AccessoryServiceStandIn accessory = PosDeviceServices.standIn("com.pos.service.accessory");
		// The accessory's data is printed whole as hex, two digits per byte, not only the five
		// bytes that init compares.
		System.out.println("SP clock (yyMMddHHmmss): " + ByteUtils.toHex(accessory.getData()));
	}
}
