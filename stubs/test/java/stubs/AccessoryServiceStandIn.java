/*
 * Stand-in for the device's accessory service (beeper, LEDs, the SP and its clock). It keeps the
 * data block it is given, which DeviceInfoService reads and writes as the SP clock (year within
 * century, month, day, hour, minute, second, as two-digit bytes), and records every setting call.
 */
package stubs;

import com.renletro.accessory.service.PosAccessoryServiceStub;
import com.renletro.posbytes.PosByteArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccessoryServiceStandIn extends PosAccessoryServiceStub {
	@Override
	public android.os.IBinder asBinder() {
		return this;
	}

	public final List<String> calls = new ArrayList<String>();
	public volatile String version = "SP-1.0.8";
	private byte[] data = new byte[7];

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public String getName() {
		return "accessory";
	}

	@Override
	public String getStatus() {
		return calls.isEmpty() ? "idle" : calls.get(calls.size() - 1);
	}

	@Override
	public String getValue(int type) {
		return String.valueOf(type);
	}

	@Override
	public synchronized void setMode(boolean blocking, int timeout, int flags) {
		calls.add("setMode " + blocking + " " + timeout + " " + flags);
	}

	@Override
	public synchronized void configure(int type, int value, int flags) {
		calls.add("configure " + type + " " + value + " " + flags);
	}

	@Override
	public synchronized void setFlag(int flag, boolean value) {
		calls.add("setFlag " + flag + " " + value);
	}

	@Override
	public synchronized void apply(int type, int flags, int optional) {
		calls.add("apply " + type + " " + flags + " " + optional);
	}

	@Override
	public int process(byte[] input, PosByteArray buffer) {
		return echo(input, buffer);
	}

	@Override
	public int verify(byte[] input, PosByteArray buffer) {
		return echo(input, buffer);
	}

	@Override
	public int transmit(byte[] input, PosByteArray buffer) {
		return echo(input, buffer);
	}

	private static int echo(byte[] input, PosByteArray buffer) {
		buffer.data = input;
		buffer.length = input == null ? 0 : input.length;
		return buffer.length;
	}

	@Override
	public synchronized void setData(byte[] data) {
		calls.add("setData");
		this.data = data == null ? null : data.clone();
	}

	@Override
	public synchronized byte[] getData() {
		return data == null ? null : Arrays.copyOf(data, data.length);
	}
}
