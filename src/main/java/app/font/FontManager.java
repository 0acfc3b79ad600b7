/*
 * Maps small integer font types to bundled font resources and loads them as Typefaces, using
 * either the application context or a given one. The map is filled once when the class loads and
 * is shared by all callers. getTypeface falls back to type 0 for unknown keys, while the bold and
 * regular getters read keys 1 and 0 directly.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.swg.R;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FontManager {
   public static final FontManager INSTANCE = new FontManager();
   /**
    * Keys 0 and 5 point to the same regular font. TypefaceApplierKt also checks resource ids
    * against the values of this map before applying one.
    */
   private static final HashMap<Integer, Integer> fontMap;

   private FontManager() {
   }

   /**
    * Loads the font for key 1. checkNotNull throws NullPointerException if that key is absent, and
    * the Typeface itself is returned unchecked and may be null.
    */
   public static final Typeface getBoldTypeface() {
      Context context = GlobalAccess.getAppContext();
      Object fontRes = fontMap.get(1);
      Intrinsics.checkNotNull(fontRes);
      return ResourcesCompat.getFont(context, ((Number)fontRes).intValue());
   }

   public static final int getDefaultFontRes() {
      return R.font.scmfonts_10;
   }

   public static final Typeface getRegularTypeface() {
      Context context = GlobalAccess.getAppContext();
      Object fontRes = fontMap.get(0);
      Intrinsics.checkNotNull(fontRes);
      return ResourcesCompat.getFont(context, ((Number)fontRes).intValue());
   }

   /**
    * Example: font 4 is not a key, so it becomes 0 and the regular font is loaded. Unlike the
    * other getters, a null Typeface fails the second check and throws.
    */
   public static final Typeface getTypeface(int font, Context context) {
      HashMap fontMap = INSTANCE.getFontMap();
      // Unknown font types fall back to the regular font.
      if (!fontMap.containsKey(font)) {
         font = 0;
      }

      Object fontRes = fontMap.get(font);
      Intrinsics.checkNotNull(fontRes);
      Typeface typeface = ResourcesCompat.getFont(context, ((Number)fontRes).intValue());
      Intrinsics.checkNotNull(typeface);
      return typeface;
   }

   public static final HashMap<Integer, Integer> getFontMap() {
      return fontMap;
   }

   static {
      fontMap = MapsKt.hashMapOf(new Pair<>(0, R.font.proxima_nova_regular), new Pair<>(5, R.font.proxima_nova_regular), new Pair<>(1, R.font.proxima_nova_bold), new Pair<>(6, R.font.proxima_nova_thin), new Pair<>(7, R.font.proxima_nova_alt_light), new Pair<>(8, R.font.league_gothic), new Pair<>(2, R.font.scmfonts_10), new Pair<>(3, R.font.smarthome));
   }
}
