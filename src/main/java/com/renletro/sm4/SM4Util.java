package com.renletro.sm4;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.IOException;
import java.util.Arrays;

/**
 * SM4 in ECB mode with PKCS#7 padding, under this utility's own 16-byte key.
 */
public class SM4Util {
    private static final byte[] KEY = {
            0x52, 0x4c, 0x2d, 0x53, 0x4d, 0x34, 0x2d, 0x4b,
            0x65, 0x79, 0x2d, 0x32, 0x30, 0x31, 0x36, 0x21};

    public byte[] sm4Encrypt(byte[] data) {
        try {
            return run(true, data);
        } catch (InvalidCipherTextException e) {
            // Encrypting pads the input, so it never meets a bad block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws IOException when data is not a whole SM4 cipher text under the key.
     */
    public byte[] sm4Decrypt(byte[] data) throws IOException {
        try {
            return run(false, data);
        } catch (InvalidCipherTextException | RuntimeException e) {
            throw new IOException("not an SM4 cipher text", e);
        }
    }

    private byte[] run(boolean encrypt, byte[] data) throws InvalidCipherTextException {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(KEY));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int length = cipher.processBytes(data, 0, data.length, out, 0);
        length += cipher.doFinal(out, length);
        return Arrays.copyOf(out, length);
    }
}
