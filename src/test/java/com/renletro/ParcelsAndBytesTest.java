/*
 * Checks that the Parcelable types read back what they wrote to a Parcel, pins the results of the
 * ByteUtils conversions and ByteHolder, and walks TlvReader across records using short, 0x81 and
 * 0x82 length forms as well as input it rejects. roundTrip writes a value, rewinds the Parcel and
 * rebuilds the value through the type's CREATOR. Most types are then compared by their toString
 * output.
 */
package com.renletro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;
import android.os.Parcelable;

import com.renletro.accessory.buffer.ByteHolder;
import com.renletro.posbytes.ByteUtils;
import com.renletro.posbytes.PosByteArray;
import com.renletro.posbytes.TlvReader;
import com.renletro.poscard.PosCardInfo;
import com.renletro.security.PedKcvInfo;
import com.renletro.security.PedKeyInfo;
import com.renletro.security.PedRsaPinKey;
import com.renletro.terminal.PosTermInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Parcelables survive a Parcel; the byte helpers and the TLV walk.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelsAndBytesTest {

	/**
	 * T is inferred from the assignment, so pairing a value with the wrong CREATOR fails with a
	 * ClassCastException at that assignment.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T roundTrip(Parcelable value, Parcelable.Creator<?> creator) {
		Parcel parcel = Parcel.obtain();
		try {
			value.writeToParcel(parcel, 0);
			// Writing leaves the position at the end of the data; without the rewind,
			// createFromParcel would read from there instead of from the first field.
			parcel.setDataPosition(0);
			return (T) creator.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	@Test
	public void parcelablesSurviveAParcel() {
		PosTermInfo term = new PosTermInfo();
		term.language = 1;
		term.amtTrans = new byte[] {0, 0, 0, 0, 1, 0};
		term.batchTransNum = 12;
		term.transSeqCount = 34;
		term.authRespCode = new byte[] {0x30, 0x30};
		term.termEcSupport = 1;
		term.rfu = -1;
		PosTermInfo termCopy = roundTrip(term, PosTermInfo.CREATOR);
		assertEquals(term.toString(), termCopy.toString());

		PosCardInfo card = new PosCardInfo(1, 2, 3, new byte[] {4, 5}, null);
		PosCardInfo cardCopy = roundTrip(card, PosCardInfo.CREATOR);
		assertEquals(card.toString(), cardCopy.toString());
		// A null attribute is asserted to come back as null, not as an empty array.
		assertNull(cardCopy.attribute);

		PedKeyInfo key = new PedKeyInfo(1, 2, 3, 4, 5, 2, new byte[] {0x11, 0x22});
		PedKeyInfo keyCopy = roundTrip(key, PedKeyInfo.CREATOR);
		assertEquals(key.toString(), keyCopy.toString());
		// Whatever the constructor was given, the copy's buffer is asserted to be ten zero bytes.
		assertArrayEquals(new byte[10], keyCopy.buffer);

		PedKcvInfo kcv = new PedKcvInfo(1, new byte[] {0x33});
		assertEquals(kcv.toString(), roundTrip(kcv, PedKcvInfo.CREATOR).toString());

		PedRsaPinKey rsa = new PedRsaPinKey(new byte[] {1}, null, new byte[] {3});
		assertEquals(rsa.toString(), roundTrip(rsa, PedRsaPinKey.CREATOR).toString());

		PosByteArray bytes = roundTrip(new PosByteArray(new byte[] {7, 8, 9}, 3), PosByteArray.CREATOR);
		assertArrayEquals(new byte[] {7, 8, 9}, bytes.data);
		assertEquals(3, bytes.length);
		// An empty PosByteArray survives the trip as null data with length 0.
		PosByteArray empty = roundTrip(new PosByteArray(), PosByteArray.CREATOR);
		assertNull(empty.data);
		assertEquals(0, empty.length);
	}

	@Test
	public void byteHelpers() {
		// Bytes are read big-endian: 0x01 * 256 + 0x02 = 258.
		assertEquals(258, ByteUtils.bytesToInt(new byte[] {0x01, 0x02}));
		assertEquals(0, ByteUtils.bytesToInt(new byte[0]));
		// Four 0xFF bytes fill all 32 bits, giving -1.
		assertEquals(-1, ByteUtils.bytesToInt(new byte[] {-1, -1, -1, -1}));
		// The result 0x0203 comes from indexes 1 and 2, so here the third argument works as an end
		// index. In toHexRange below, the call with 1, 1 yields one byte, so there the third
		// argument works as a count.
		assertEquals(0x0203, ByteUtils.bytesToIntRange(new byte[] {1, 2, 3, 4}, 1, 3));
		assertArrayEquals(new byte[] {0, 0, 1, 2}, ByteUtils.intToBytes(258));
		assertEquals("0aff", ByteUtils.toHex(new byte[] {0x0a, (byte) 0xff}));
		assertEquals("ff", ByteUtils.toHexRange(new byte[] {0x0a, (byte) 0xff}, 1, 1));
		// A null array gives the text "null!" rather than an exception.
		assertEquals("null!", ByteUtils.toHex(null));
		try {
			ByteUtils.bytesToInt(new byte[5]);
			fail("five bytes do not fit an int");
		} catch (RuntimeException expected) {
		}

		byte[] data = {1, 2};
		ByteHolder holder = new ByteHolder();
		holder.setData(data);
		// The holder keeps the very array it was given, not a copy.
		assertSame(data, holder.getData());
	}

	@Test
	public void tlvReaderWalksTheThreeLengthForms() {
		// Three records plus one trailing zero: 0x5A with a one-byte length (2 + 1), 0x50 with
		// 0x81 and length 200 (3 + 200), 0x60 with 0x82 and length 0x0104 (4 + 260), then 1, for
		// 471 bytes in all.
		byte[] buffer = new byte[2 + 1 + 3 + 200 + 4 + 260 + 1];
		int at = 0;
		buffer[at++] = 0x5A;
		buffer[at++] = 0x01;
		buffer[at++] = 0x77;
		buffer[at++] = 0x50;
		buffer[at++] = (byte) 0x81;
		buffer[at++] = (byte) 200;
		buffer[at] = 0x42;
		at += 200;
		buffer[at++] = 0x60;
		buffer[at++] = (byte) 0x82;
		buffer[at++] = 0x01;
		// 0x01 and 0x04 give the two-byte length 0x0104 = 260.
		buffer[at++] = 0x04;
		// at points at the first value byte of the third record, so at + 259 is its last value
		// byte.
		buffer[at + 259] = 0x43;

		TlvReader reader = new TlvReader(buffer, 0, buffer.length);
		assertTrue(reader.isValid());
		assertArrayEquals(new byte[] {0x77}, reader.getValue());
		assertTrue(reader.advance());
		assertEquals(200, reader.getValue().length);
		assertEquals(0x42, reader.getValue()[0]);
		assertTrue(reader.advance());
		assertEquals(260, reader.getValue().length);
		assertEquals(0x43, reader.getValue()[259]);
		// The last byte is 0x00, which ends the walk.
		assertFalse(reader.advance());
		// After the walk ends, getValue gives null and further advances stay false.
		assertNull(reader.getValue());
		assertFalse(reader.advance());
	}

	@Test
	public void tlvReaderStopsAtPaddingAndAtCutRecords() {
		// A leading 0xFF or 0x00 is rejected as padding before any length is read.
		assertFalse(new TlvReader(new byte[] {(byte) 0xFF, 0x01, 0x00}, 0, 3).isValid());
		assertFalse(new TlvReader(new byte[] {0x00, 0x01, 0x00}, 0, 3).isValid());
		// The length runs past the end of the data.
		assertFalse(new TlvReader(new byte[] {0x5A, 0x05, 0x00}, 0, 3).isValid());
		// A header cut off by the end of the array.
		assertFalse(new TlvReader(new byte[] {0x5A, (byte) 0x82, 0x01}, 0, 3).isValid());
		// A length form other than short, 0x81 and 0x82.
		assertFalse(new TlvReader(new byte[] {0x5A, (byte) 0x83, 0, 0, 1}, 0, 5).isValid());
	}
}
