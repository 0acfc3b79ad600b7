/*
 * Masks text shown in a view by handing it a CharSequence that reports the source's length but
 * returns '*' at every index.
 */
package app.font;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public final class MaskingTransformationMethod extends PasswordTransformationMethod {

   public CharSequence getTransformation(CharSequence source, View view) {
      // The wrapper reads the source's length on each call, so edits to the source show as more or
      // fewer stars without a new transformation.
      return new MaskingTransformationMethod.MaskingCharSequence(source);
   }

   // Shows every character as '*' while keeping the length of the source text.
   private final class MaskingCharSequence implements CharSequence {
      private final CharSequence mSource;

      public MaskingCharSequence(CharSequence mSource) {
         this.mSource = mSource;
      }

      public final char maskedCharAt(int index) {
         return '*';
      }

      public final int sourceLength() {
         return this.mSource.length();
      }

      public char charAt(int index) {
         return this.maskedCharAt(index);
      }

      public int length() {
         return this.sourceLength();
      }

      /**
       * Slices the source and wraps the slice, so any subsequence stays masked.
       */
      public CharSequence subSequence(int start, int end) {
         return new MaskingTransformationMethod.MaskingCharSequence(this.mSource.subSequence(start, end));
      }
   }
}
