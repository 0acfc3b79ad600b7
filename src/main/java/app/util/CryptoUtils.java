/*
 * Converts text to lowercase hex of its UTF-8 bytes, turns hex back into bytes, and encrypts UTF-8
 * text with AES in GCM mode, returning Base64. Keys and nonces come from the caller, so the class
 * keeps no state of its own.
 */
package app.util;

import android.util.Base64;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.GCMBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CryptoUtils {
    public static final CryptoUtils INSTANCE = new CryptoUtils();

    private CryptoUtils() {
    }

    /**
     * Each byte is formatted as a Byte, so a negative value still gives two digits: 'é' is UTF-8
     * C3 A9 and yields "c3a9", never "ffffffc3".
     */
    public final String stringToHex(String input) {
        StringBuffer stringBuffer = new StringBuffer();
        byte[] byteArray = input.getBytes(StandardCharsets.UTF_8);
        for (byte byteValue : byteArray) {
            // Each UTF-8 byte is written as two digits, so 'A' gives "41" and '\n' gives "0a", and
            // hexToBytes reads the bytes back.
            stringBuffer.append(String.format("%02x", byteValue));
        }
        return stringBuffer.toString();
    }

    public final String encrypt(String plainText, byte[] key, byte[] nonce) {
        String str = "";
        try {
            Charset charset = StandardCharsets.UTF_8;
            byte[] bytes = plainText.getBytes(charset);
            GCMBlockCipher cipher = new GCMBlockCipher(new AESEngine());
            // The tag is 128 bits and there is no associated data. The key length selects AES-128,
            // -192 or -256.
            cipher.init(true, new AEADParameters(new KeyParameter(key), 128, nonce, null));
            // The output holds the ciphertext plus the 16-byte tag, so a 5-byte input gives 21
            // output bytes.
            byte[] output = new byte[cipher.getOutputSize(bytes.length)];
            cipher.doFinal(output, cipher.processBytes(bytes, 0, bytes.length, output, 0));
            // Flag 0 is Base64.DEFAULT, which inserts line breaks and ends with a newline.
            str = Base64.encodeToString(output, 0);
            return str;
        } catch (Exception e) {
            // Any failure, such as a bad key length, is printed, and the method returns an empty
            // string rather than null.
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Reads pairs of hex digits, high digit first: "41" gives (4 << 4) + 1 = 65. With an odd
     * length the last digit is skipped, because the array holds length / 2 bytes and the loop
     * stops before the final index.
     */
    public final byte[] hexToBytes(String hexStr) {
        byte[] bytes = new byte[hexStr.length() / 2];
        int length = hexStr.length() - 1;
        for (int index = 0; index < length; index += 2) {
            bytes[index / 2] = (byte) ((Character.digit(hexStr.charAt(index), 16) << 4) + Character.digit(hexStr.charAt(index + 1), 16));
        }
        return bytes;
    }
}
