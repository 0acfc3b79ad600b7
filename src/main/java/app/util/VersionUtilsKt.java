/*
 * Compares two version strings numerically, part by part, after stripping every character other
 * than digits and dots. It returns 0 for identical stripped strings, otherwise the difference of
 * the first unequal parts, or a fixed 1 or -1 when one side runs out of parts. It throws
 * NumberFormatException for empty input or parts that do not parse as numbers.
 */
package app.util;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class VersionUtilsKt {
   public static final int compareVersions(String $this$compareVersions, String v2) {
      Intrinsics.checkNotNullParameter($this$compareVersions, "<this>");
      Intrinsics.checkNotNullParameter(v2, "v2");
      kotlin.text.Regex regex = new kotlin.text.Regex("[^\\d.]");
      CharSequence current = regex.replace($this$compareVersions, "");
      // The receiver is checked after stripping but v2 before it, so a v2 of "abc" passes here and
      // fails later when parsed.
      if (current.length() != 0 && v2.length() != 0) {
         if (Intrinsics.areEqual(current, regex.replace(v2, ""))) {
            return 0;
         } else {
            Iterable currentParts = kotlin.text.StringsKt.split(current, new String[]{"."}, false, 0);
            List otherParts = kotlin.text.StringsKt.split(regex.replace(v2, ""), new String[]{"."}, false, 0);
            int index = 0;

            // Walks the receiver's parts in order. "1.10" vs "1.9" returns 1 and "2.0" vs "5.0"
            // returns -3, so the magnitude is the part difference, not just 1 or -1.
            for (Object item : currentParts) {
               int nextIndex = index + 1;
               if (index < 0) {
                  CollectionsKt.throwIndexOverflow();
               }

               String part = (String)item;
               String otherPart;

               try {
                  otherPart = (String)otherParts.get(index);
               } catch (Throwable e) {
                  // The other version has fewer parts, so "1.2.3" vs "1.2" returns 1.
                  return 1;
               }

               int nCurrent;
               int nOther;

               try {
                  nCurrent = Integer.parseInt(part);
                  nOther = Integer.parseInt(otherPart);
               } catch (NumberFormatException e) {
                  // Also reached for empty parts such as "1..2" and for numbers beyond the int
                  // range.
                  throw new NumberFormatException("Version numbers must not contain characters besides 0-9 and .");
               }

               int diff = nCurrent - nOther;
               if (diff != 0) {
                  return diff;
               }

               index = nextIndex;
            }

            // Every receiver part matched but the other version is longer or formatted
            // differently, e.g. "1.2" vs "1.2.1" returns -1.
            return -1;
         }
      } else {
         throw new NumberFormatException("Version numbers must not be empty");
      }
   }
}
