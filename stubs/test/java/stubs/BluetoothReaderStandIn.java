/*
 * Stand-in for the Bluetooth SIM card reader (a device). It sits on the far end of Robolectric's
 * RFCOMM socket and answers each command frame (a length byte, then the APDU) with a frame of the
 * same form: SELECT of EF 2FE2 and then READ BINARY give the ICCID of the card it holds, stored
 * with the digits of each byte swapped; anything else is refused.
 */
package stubs;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothReaderStandIn implements Runnable {
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private final byte[] iccidFile = new byte[10];
	private final DataInputStream commands;
	private final OutputStream answers;
	private boolean iccidSelected = false;

	private BluetoothReaderStandIn(String iccid, ShadowBluetoothSocket socket) {
		String digits = (iccid + "FFFFFFFFFFFFFFFFFFFF").substring(0, 20);
		for (int i = 0; i < iccidFile.length; i++) {
			iccidFile[i] = (byte) Integer.parseInt("" + digits.charAt(2 * i + 1) + digits.charAt(2 * i), 16);
		}
		this.commands = new DataInputStream(socket.getOutputStreamSink());
		this.answers = socket.getInputStreamFeeder();
	}

	/**
	 * Puts a reader holding a card with this ICCID behind the device's serial-port socket.
	 */
	public static void attach(BluetoothDevice device, String iccid) throws IOException {
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
		Thread thread = new Thread(new BluetoothReaderStandIn(iccid, (ShadowBluetoothSocket) Shadow.extract(socket)));
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		try {
			while (true) {
				byte[] apdu = new byte[commands.readUnsignedByte()];
				commands.readFully(apdu);
				byte[] answer = answer(apdu);
				answers.write(answer.length);
				answers.write(answer);
				answers.flush();
			}
		} catch (IOException e) {
			// The app closed the socket.
		}
	}

	private byte[] answer(byte[] apdu) {
		if (apdu.length == 7 && apdu[1] == (byte) 0xA4 && apdu[5] == 0x2F && apdu[6] == (byte) 0xE2) {
			iccidSelected = true;
			return new byte[] {(byte) 0x90, 0x00};
		}
		if (apdu.length == 5 && apdu[1] == (byte) 0xB0 && iccidSelected) {
			byte[] answer = new byte[iccidFile.length + 2];
			System.arraycopy(iccidFile, 0, answer, 0, iccidFile.length);
			answer[iccidFile.length] = (byte) 0x90;
			return answer;
		}
		return new byte[] {0x6A, (byte) 0x82};
	}
}
