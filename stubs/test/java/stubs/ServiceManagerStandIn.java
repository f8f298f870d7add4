/*
 * Stand-in for the device's POS service manager: answers every question from its own state.
 */
package stubs;

import com.renletro.posmanager.PosServiceManagerStub;

import java.util.HashSet;
import java.util.Set;

public class ServiceManagerStandIn extends PosServiceManagerStub {
	@Override
	public android.os.IBinder asBinder() {
		return this;
	}

	public volatile boolean secure = false;
	public volatile boolean busy = false;
	public final Set<String> enabledServices = new HashSet<String>();

	@Override
	public boolean isBusy() {
		return busy;
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public boolean isReady() {
		return !busy;
	}

	@Override
	public boolean isSecure() {
		return secure;
	}

	@Override
	public boolean isServiceEnabled(String serviceName) {
		return enabledServices.contains(serviceName);
	}

	@Override
	public boolean isSupported() {
		return true;
	}
}
