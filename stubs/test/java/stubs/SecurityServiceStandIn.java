/*
 * Stand-in for the device's security (PIN pad) service. It keeps its listener, its config values
 * and its secure mode; a test or example reports the PIN pad's events through the kept listener.
 * What no project code calls answers plainly: 0, or the input handed back.
 */
package stubs;

import android.os.IBinder;

import com.renletro.posbytes.PosByteArray;
import com.renletro.security.PedKcvInfo;
import com.renletro.security.PedKeyInfo;
import com.renletro.security.PedRsaPinKey;
import com.renletro.security.PosSecurityListener;
import com.renletro.security.PosSecurityServiceStub;

import java.util.HashMap;
import java.util.Map;

public class SecurityServiceStandIn extends PosSecurityServiceStub {
	@Override
	public android.os.IBinder asBinder() {
		return this;
	}

	public volatile PosSecurityListener listener;
	public final Map<Integer, Integer> config = new HashMap<Integer, Integer>();
	public volatile boolean secureMode = false;

	@Override
	public void registerListener(PosSecurityListener listener) {
		this.listener = listener;
	}

	@Override
	public void unregisterListener(PosSecurityListener listener) {
		if (listener != null && this.listener != null && listener.asBinder() == this.listener.asBinder()) {
			this.listener = null;
		}
	}

	@Override
	public synchronized int setConfig(int key, int value) {
		config.put(key, value);
		return 0;
	}

	@Override
	public void setSecureMode(boolean enabled, IBinder client) {
		secureMode = enabled;
	}

	@Override
	public synchronized int queryStatus(int id) {
		Integer value = config.get(id);
		return value == null ? -1 : value;
	}

	@Override
	public int getStatusCode(int id) {
		return queryStatus(id);
	}

	@Override
	public int getState() {
		return secureMode ? 1 : 0;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public int getVersion() {
		return 1;
	}

	private static int echo(byte[] input, PosByteArray output) {
		output.data = input;
		output.length = input == null ? 0 : input.length;
		return 0;
	}

	@Override
	public int attachClient(IBinder client) { return 0; }

	@Override
	public int bindClient(int id, IBinder client) { return 0; }

	@Override
	public int bindKeyData(PedKeyInfo keyInfo, PedKcvInfo session) { return 0; }

	@Override
	public int checkBlock(byte[] block, int length) { return 0; }

	@Override
	public int decryptBlock(byte[] block, PosByteArray output) { return echo(block, output); }

	@Override
	public int dispatchBlock(int id, byte[] block, PosByteArray output) { return echo(block, output); }

	@Override
	public int encryptBlock(byte[] block, PosByteArray output) { return echo(block, output); }

	@Override
	public int encryptPair(byte[] first, byte[] second, PosByteArray output) { return echo(first, output); }

	@Override
	public int exchangeData(int id, int mode, byte[] input, PosByteArray output, PosByteArray extra) { return echo(input, output); }

	@Override
	public int fetchBlock(byte[] block, PosByteArray output) { return echo(block, output); }

	@Override
	public int fetchPair(byte[] first, byte[] second, PosByteArray output) { return echo(first, output); }

	@Override
	public int loadBlock(byte[] block) { return 0; }

	@Override
	public int openChannel(int id, int mode, int timeout, String name, IBinder client) { return 0; }

	@Override
	public int openChannelWithOptions(int id, int mode, int timeout, String name, PedRsaPinKey config, IBinder client) { return 0; }

	@Override
	public int processData(int id, int mode, int type, byte[] input, byte[] extra, PedKcvInfo session) { return 0; }

	@Override
	public int readBlock(int id, int mode, byte[] input, PosByteArray output) { return echo(input, output); }

	@Override
	public int registerCallback(int id, PosByteArray output) { return 0; }

	@Override
	public int requestCallback(int id, PosByteArray output) { return 0; }

	@Override
	public void resetSession(int id) { }

	@Override
	public int sendPacket(int id, int mode, int type, byte[] packet, String name, byte[] extra, IBinder client) { return 0; }

	@Override
	public int signBlock(byte[] first, byte[] second, byte[] third) { return 0; }

	@Override
	public int signBlockWithCallback(byte[] first, byte[] second, byte[] third, PosByteArray output) { return echo(first, output); }

	@Override
	public int startSession(int id, int mode, int type, int timeout, byte[] data, String name, IBinder client) { return 0; }

	@Override
	public int submitSession(int id, int mode, PedKcvInfo session, PosByteArray output) { return 0; }

	@Override
	public int updateBlock(int id, int mode, byte[] input, PosByteArray output) { return echo(input, output); }

	@Override
	public int verifyBlock(int id, byte[] first, byte[] second) { return 0; }

	@Override
	public int unwrapBlock(byte[] block, PosByteArray output) { return echo(block, output); }

	@Override
	public int unwrapPair(byte[] first, byte[] second, PosByteArray output) { return echo(first, output); }

	@Override
	public int writeBlock(int id, int mode, byte[] data) { return 0; }

	@Override
	public int transferData(int id, int mode, byte[] input, int type, byte[] extra, PosByteArray output, PosByteArray secondOutput) { return echo(input, output); }
}
