/*
 * Stand-in for the POS device's service registry (android.os.ServiceManager), as a Robolectric
 * shadow named in robolectric.properties. Like the device at boot, it brings up the POS service
 * stand-ins under the names the managers look up; any other name goes to Robolectric's own shadow.
 * As on the device, where the services run in another process, a caller gets a binder with no local
 * interface, so every call crosses the project's proxy and a Parcel.
 */
package stubs;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.HashMap;
import java.util.Map;

@Implements(value = ServiceManager.class, isInAndroidSdk = false)
public class PosDeviceServices extends ShadowServiceManager {
	private static final Map<String, IBinder> services = new HashMap<String, IBinder>();

	static {
		services.put("com.pos.service.accessory", new AccessoryServiceStandIn());
		services.put("com.pos.service.card", new CardServiceStandIn());
		services.put("com.pos.service.security", new SecurityServiceStandIn());
		services.put("com.pos.service.servicemanager", new ServiceManagerStandIn());
		services.put("com.pos.service.printer", new PrinterServiceStandIn());
	}

	@Implementation
	protected static IBinder getService(String name) {
		synchronized (services) {
			final IBinder service = services.get(name);
			if (service != null) {
				return new Binder() {
					@Override
					protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
						return service.transact(code, data, reply, flags);
					}
				};
			}
		}
		return ShadowServiceManager.getService(name);
	}

	@Implementation
	protected static void addService(String name, IBinder service) {
		synchronized (services) {
			services.put(name, service);
		}
	}

	/**
	 * The stand-in registered under name, for a test or an example to look at or drive.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T standIn(String name) {
		synchronized (services) {
			return (T) services.get(name);
		}
	}
}
