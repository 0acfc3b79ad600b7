/*
 * Repeating-key XOR with Base64 transport. decrypt decodes the two shares from
 * SCMUIUtils.randomKey, XORs them into a key, Base64-decodes the input, XORs it with that key and
 * reads the result as UTF-8. splitKeyIntoShares produces a two-element share array of the same
 * form. xorInPlace changes the array it is given, so callers must not expect the input bytes to
 * survive.
 */
package app.util;

import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;

public final class XorCipher {
   /**
    * After XORing msg in place, returns it either as UTF-8 text or as Base64 text with flag 0,
    * which is Base64.DEFAULT.
    */
   private final String xorThenEncode(byte[] msg, byte[] pwd, boolean isReturnString) {
      this.xorInPlace(msg, pwd);
      String result;
      if (!isReturnString) {
         result = Base64.encodeToString(msg, 0);
         Intrinsics.checkNotNullExpressionValue(result, "{\n            Base64.enc\u2026msg, pwd, true)\n        }");
      } else {
         result = new String(msg, kotlin.text.Charsets.UTF_8);
      }

      return result;
   }

   // XORs msg in place with the repeating pwd bytes.
   private final int xorInPlace(byte[] msg, byte[] pwd) {
      // pwd must not be empty, or index % 0 throws ArithmeticException; the returned count always
      // equals msg.length.
      int index;
      for(index = 0; index < msg.length; ++index) {
         byte current = msg[index];
         msg[index] = (byte) (pwd[index % pwd.length] ^ current);
      }

      return index;
   }

   public final String decrypt(String encryptedString) {
      Intrinsics.checkNotNullParameter(encryptedString, "encryptedString");
      SCMUIUtils uiUtils = SCMUIUtils.INSTANCE;
      String[] keyShares = uiUtils.randomKey();
      // Share 0 and share 1 each come from their own randomKey call and are Base64-decoded before
      // being XORed together.
      byte[] firstShare = Base64.decode(keyShares != null ? keyShares[0] : null, 0);
      Intrinsics.checkNotNullExpressionValue(firstShare, "decode(SCMUIUtils.randomKey()?.get(0), 0)");
      keyShares = uiUtils.randomKey();
      byte[] secondShare = Base64.decode(keyShares != null ? keyShares[1] : null, 0);
      Intrinsics.checkNotNullExpressionValue(secondShare, "decode(SCMUIUtils.randomKey()?.get(1), 0)");
      // The key takes the first share's length while the loop runs over the second's, so the two
      // shares must be the same length.
      byte[] combinedKey = new byte[firstShare.length];

      for(int index = 0; index < secondShare.length; ++index) {
         combinedKey[index] = (byte) (firstShare[index] ^ secondShare[index]);
      }

      // The input must be Base64 with flag 0; the decoded bytes are XORed with the key and read
      // back as UTF-8.
      byte[] encryptedBytes = Base64.decode(encryptedString, 0);
      Intrinsics.checkNotNullExpressionValue(encryptedBytes, "decode(encryptedString, 0)");
      return this.xorThenEncode(encryptedBytes, combinedKey, true);
   }

   // Splits the key into two Base64 shares whose XOR gives back the key.
   public final String[] splitKeyIntoShares(String key) {
      Intrinsics.checkNotNullParameter(key, "key");
      String[] shares = new String[2];
      // Arrays are sized by key.length() in characters, so every character must take one UTF-8
      // byte; a multi-byte character leaves trailing key bytes out of the shares.
      byte[] zeroShare = new byte[key.length()];
      byte[] maskedShare = new byte[key.length()];
      byte[] keyBytes = key.getBytes(kotlin.text.Charsets.UTF_8);
      Intrinsics.checkNotNullExpressionValue(keyBytes, "this as java.lang.String).getBytes(charset)");

      for(int index = 0; index < key.length(); ++index) {
         zeroShare[index] = 0;
         maskedShare[index] = (byte) (zeroShare[index] ^ keyBytes[index]);
      }

      // Both shares are encoded with flag 0, the same flag decrypt decodes with.
      shares[0] = Base64.encodeToString(zeroShare, 0);
      shares[1] = Base64.encodeToString(maskedShare, 0);
      return shares;
   }
}
