/*
 * Static helpers that convert between big-endian byte arrays and ints, turn bytes into lowercase
 * hex text, and record the SDK version as a system property, logging a warning when it differs
 * from the version the service reports. Both toHex overloads narrow down to toHexRange, and all
 * three return the text "null!" for a null array instead of throwing.
 */
package com.renletro.posbytes;

import android.os.SystemProperties;
import android.os.Tools;
import android.text.TextUtils;

import com.pos.sdk.PosLog;

import java.util.Arrays;

public class ByteUtils
{
  public static int bytesToInt(byte[] bytes)
  {
    // An empty array passes this check and gives 0; more than four bytes would not fit in an int.
    if ((bytes == null) || (bytes.length > 4)) {
      throw new RuntimeException("invalid arg");
    }
    int i = 0;
    int result = 0;
    while (i < bytes.length)
    {
      // Big-endian: for {0x01, 0x02} the first byte shifts left by 8 and the second by 0, giving
      // 258. Four bytes with the top bit set give a negative int.
      result += ((bytes[i] & 0xFF) << (bytes.length - i - 1) * 8);
      i += 1;
    }
    return result;
  }
  
  public static int bytesToIntRange(byte[] bytes, int from, int to)
  {
    return bytesToInt(Arrays.copyOfRange(bytes, from, to));
  }
  
  public static void checkSdkVersion(String tag)
  {
    String serviceVersion = SystemProperties.get("sys.pos.sub_service_version");
    if (!TextUtils.isEmpty("2.1.11_20160907")) {
      Tools.system("setprop sys.pos.sub_sdk_version 2.1.11_20160907");
    }
    // A mismatch, including an unset property, only logs a warning and never stops the caller.
    if (!TextUtils.equals("2.1.11_20160907", serviceVersion)) {
      PosLog.w(tag, "SDK_VERSION=(" + "2.1.11_20160907" + ") is not equals with SERVICE_VERSION=(" + serviceVersion + "), may cause compatibility issue!");
    }
  }
  
  public static byte[] intToBytes(int value)
  {
    byte[] bytes = new byte[4];
    int i = 0;
    while (i < bytes.length)
    {
      // Puts the lowest byte last, so 258 becomes {0, 0, 1, 2}, the inverse of bytesToInt for four
      // bytes.
      bytes[(bytes.length - i - 1)] = ((byte)(value >> i * 8 & 0xFF));
      i += 1;
    }
    return bytes;
  }
  
  public static String toHex(byte[] bytes)
  {
    if (bytes == null) {
      return "null!";
    }
    return toHex(bytes, bytes.length);
  }
  
  public static String toHex(byte[] bytes, int length)
  {
    if (bytes == null) {
      return "null!";
    }
    return toHexRange(bytes, 0, length);
  }
  
  public static String toHexRange(byte[] bytes, int offset, int length)
  {
    if (bytes == null) {
      return "null!";
    }
    // There is no bounds check here: if offset plus length runs past the array end, an
    // ArrayIndexOutOfBoundsException is thrown.
    StringBuilder builder = new StringBuilder(length * 2);
    int i = 0;
    while (i < length)
    {
      // High nibble first. The mask after the shift drops the sign bits, so the byte 0xAB (-85 as
      // a signed byte) yields "ab".
      builder.append("0123456789abcdef".charAt(bytes[(offset + i)] >> 4 & 0xF));
      builder.append("0123456789abcdef".charAt(bytes[(offset + i)] & 0xF));
      i += 1;
    }
    return builder.toString();
  }
}
