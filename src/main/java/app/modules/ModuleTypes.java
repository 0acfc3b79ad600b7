/*
 * Maps a textual type code to an integer. The input is lower-cased and compared against a few
 * known literals, and every unrecognised value falls back to 1.
 */
package app.modules;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ModuleTypes {
   public static final ModuleTypes.TypeParser instance = new ModuleTypes.TypeParser((DefaultConstructorMarker)null);

   public static final class TypeParser {
      private TypeParser() {
      }

      // $FF: synthetic method
      public TypeParser(DefaultConstructorMarker p0) {
         this();
      }

      public final int parseType(String typeStr) {
         Intrinsics.checkNotNullParameter(typeStr, "typeStr");
         // Lower-casing uses the default locale, so "COMMERCIAL" reaches the "commercial" case
         // below.
         String lower = typeStr.toLowerCase();
         Intrinsics.checkNotNullExpressionValue(lower, "this as java.lang.String).toLowerCase()");
         
         // Switching on String.hashCode only narrows the candidates. The equals check inside each
         // case rejects other strings with the same hash, and those fall through to the default.
         // Example: "3" matches no case and returns 1, while "commercial" returns 2, the same as
         // "2".
         switch(lower.hashCode()) {
            case 48:
               if (lower.equals("0")) {
                  return 0;
               }
               break;
            case 49:
               if (lower.equals("1")) {
                  return 1;
               }
               break;
            case 50:
               if (lower.equals("2")) {
                  return 2;
               }
               break;
            case 56:
               if (lower.equals("8")) {
                  return 8;
               }
               break;
            case 902347594:
               if (lower.equals("commercial")) {
                  return 2;
               }
         }
         
         // Any other value maps to 1
         return 1;
      }
   }
}
