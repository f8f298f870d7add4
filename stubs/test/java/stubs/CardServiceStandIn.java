/*
 * Stand-in for the device's card service. It keeps the listener it is given and what each call
 * carried (the payment started, the command sent on, the cancels), answers the calls from what it
 * is asked, and reports card events to the listener when a card is presented or a search fails by a
 * call of its own.
 */
package stubs;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.renletro.poscard.PosCardInfo;
import com.renletro.poscard.PosCardListener;
import com.renletro.poscard.PosCardServiceStub;
import com.renletro.posbytes.PosByteArray;

import java.util.List;

public class CardServiceStandIn extends PosCardServiceStub {
	public volatile PosCardListener listener;
	public volatile boolean detecting = false;
	public volatile int cardCount = 0;
	public volatile int paymentType = -1;
	public volatile Bundle payment;
	public volatile Bundle command;
	public volatile int commandCode = -1;
	public volatile int cancels = 0;

	/** A card of this type is presented to the reader. */
	public void presentCard(int cardType) throws RemoteException {
		detecting = false;
		cardCount = 1;
		listener.onCardStatus(cardType);
	}

	/** The search ends with an error (1 is a timeout). */
	public void failSearch(int errorCode, int extra) throws RemoteException {
		detecting = false;
		listener.onCardResult(errorCode, extra);
	}

	/** The service reports an event of its own. */
	public void report(int what, int extra) throws RemoteException {
		listener.onCardEvent(what, extra);
	}

	@Override
	public void addListener(PosCardListener listener) {
		this.listener = listener;
	}

	@Override
	public void removeListener(PosCardListener listener) {
		if (listener != null && this.listener != null && listener.asBinder() == this.listener.asBinder()) {
			this.listener = null;
		}
	}

	@Override
	public int startPaymentWithCallback(int type, Bundle bundle, IBinder client) {
		paymentType = type;
		payment = bundle;
		return 0;
	}

	@Override
	public int bindClient(IBinder client) {
		detecting = true;
		return 0;
	}

	@Override
	public void setChannel(String channel) {
	}

	@Override
	public String getVersion() {
		return "card-1.0";
	}

	@Override
	public int getCardList(List list) {
		return list.size();
	}

	@Override
	public int queryCardInfo(int index, PosCardInfo info) {
		return cardCount > index ? 0 : -1;
	}

	@Override
	public int updatePayment(Bundle bundle, int code) {
		command = bundle;
		commandCode = code;
		return 0;
	}

	@Override
	public int startPayment(int type, Bundle bundle) {
		return startPaymentWithCallback(type, bundle, null);
	}

	@Override
	public int getStatus() {
		return cardCount;
	}

	@Override
	public int cancelPayment(Bundle bundle) {
		cancels++;
		payment = null;
		return 0;
	}

	/** Answers the data it was sent in output, and its length in extra. */
	@Override
	public int encryptData(byte[] data, PosByteArray output, PosByteArray extra) {
		output.data = data;
		output.length = data.length;
		extra.data = new byte[] {(byte) data.length};
		extra.length = 1;
		return data.length;
	}

	@Override
	public int processCommand(int code, int option, byte[] data, byte[] extraData) {
		return code;
	}

	@Override
	public int readCardData(int index, PosByteArray output) {
		return -1;
	}

	@Override
	public int writeCardData(int index, byte[] data) {
		return -1;
	}

	@Override
	public int setLimits(int first, int second, int third, int fourth) {
		return 0;
	}

	@Override
	public int fetchData(PosByteArray output) {
		return 0;
	}

	/** Answers the bytes it was sent, reversed. */
	@Override
	public int decryptData(byte[] data, PosByteArray output) {
		byte[] reversed = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			reversed[i] = data[data.length - 1 - i];
		}
		output.data = reversed;
		output.length = reversed.length;
		return 0;
	}

	@Override
	public int registerListener(int id, String name, IBinder client) {
		return 0;
	}

	@Override
	public int setOption(String name, int value) {
		return 0;
	}

	@Override
	public int selectApplication(int index, String name) {
		return index;
	}

	@Override
	public int checkPermission(String name) {
		return 0;
	}

	@Override
	public int validateInput(String value) {
		return value == null ? -1 : 0;
	}

	@Override
	public int sendApdu(int channel, byte[] apdu, PosByteArray response) {
		response.data = new byte[] {0x6A, (byte) 0x82};
		response.length = 2;
		return 0;
	}

	@Override
	public int signData(byte[] data, PosByteArray output) {
		return -1;
	}
}
