/*
 * Stand-in for the device's printer service: keeps the text it is asked to print and tells each
 * listener when a print is done. What no project code calls answers plainly.
 */
package stubs;

import android.os.RemoteException;

import com.renletro.printer.PrinterClientStub;
import com.renletro.printer.PrinterListener;
import com.renletro.printer.PrinterStatus;

import java.util.ArrayList;
import java.util.List;

public class PrinterServiceStandIn extends PrinterClientStub {
	@Override
	public android.os.IBinder asBinder() {
		return this;
	}

	public final StringBuilder printed = new StringBuilder();
	public final List<PrinterListener> listeners = new ArrayList<PrinterListener>();
	public volatile int paperStatus = 0;

	@Override
	public synchronized void addListener(PrinterListener listener) {
		listeners.add(listener);
	}

	@Override
	public synchronized void removeListener(PrinterListener listener) {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			if (listeners.get(i).asBinder() == listener.asBinder()) {
				listeners.remove(i);
			}
		}
	}

	@Override
	public synchronized void printText(String text) throws RemoteException {
		printed.append(text);
		for (PrinterListener listener : listeners) {
			listener.onTransactionDone(0, 0, text.length(), text.length());
		}
	}

	@Override
	public void getPrinterStatus(PrinterStatus status) {
		status.status = 0;
		status.paperStatus = paperStatus;
	}

	@Override
	public int getPaperStatus() {
		return paperStatus;
	}

	@Override
	public int measureText(String text) {
		return text.length();
	}

	@Override
	public int measureTextWidth(String text, int size, int style) {
		return text.length() * size;
	}

	@Override
	public String getVersion() {
		return "printer-1.0";
	}

	@Override
	public synchronized void reset() {
		printed.setLength(0);
	}

	@Override
	public int queryParam(int type, int index) { return 0; }

	@Override
	public int queryParamPair(int type, int first, int second) { return 0; }

	@Override
	public int setParam(String name, int value, int option) { return 0; }

	@Override
	public int drawBarcode(String content) { return 0; }

	@Override
	public int getPrinterType() { return 0; }

	@Override
	public int loadImage(String path) { return 0; }

	@Override
	public int printBitmap(String path) { return 0; }
}
