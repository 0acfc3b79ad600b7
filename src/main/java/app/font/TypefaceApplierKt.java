/*
 * Chooses a font resource from a view's styled attributes and applies it through FontManager's
 * map. Index 0 holds the typeface style. An explicit font resource at index 1 (TextView) or index
 * 2 (input layout) wins; otherwise style 1 or 3 picks the bold font type, and any other style
 * picks the regular one. A resource that is not among the map's values leaves the view unchanged.
 */
package app.font;

import android.content.res.TypedArray;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.pelnelio.swg.R;

import kotlin.jvm.internal.Intrinsics;

import ui.textfield.PlaceholderInputLayout;

public final class TypefaceApplierKt {
   public static final void applyTypeface(TextView view, TypedArray values, int defaultFont, int boldFont) {
      int typFace = values.getInt(0, 0);
      int resourceId;
      if (values.hasValue(1)) {
         Object defaultRes = FontManager.INSTANCE.getFontMap().get(defaultFont);
         Intrinsics.checkNotNull(defaultRes);
         resourceId = values.getResourceId(1, ((Number)defaultRes).intValue());
      } else {
         Object fontRes;
         // Styles 1 and 3 are Typeface.BOLD and Typeface.BOLD_ITALIC, so both take the bold font.
         if (typFace != 1 && typFace != 3) {
            fontRes = FontManager.INSTANCE.getFontMap().get(defaultFont);
         } else {
            fontRes = FontManager.INSTANCE.getFontMap().get(boldFont);
         }

         Intrinsics.checkNotNull(fontRes);
         resourceId = ((Number)fontRes).intValue();
      }

      if (FontManager.INSTANCE.getFontMap().containsValue(resourceId)) {
         // The style is passed on as well, so the system can add italic or synthesize bold on top
         // of the chosen font.
         view.setTypeface(ResourcesCompat.getFont(view.getContext(), resourceId), typFace);
      }
   }

   public static final void applyTypefaceToTextInput(PlaceholderInputLayout inputLayout, TypedArray values) {
      int typFace = values.getInt(0, 0);
      int resourceId;
      if (values.hasValue(2)) {
         Object defaultRes = FontManager.INSTANCE.getFontMap().get(0);
         Intrinsics.checkNotNull(defaultRes);
         resourceId = values.getResourceId(2, ((Number)defaultRes).intValue());
      } else {
         Object fontRes;
         if (typFace != 1 && typFace != 3) {
            fontRes = FontManager.INSTANCE.getFontMap().get(0);
         } else {
            fontRes = FontManager.INSTANCE.getFontMap().get(1);
         }

         Intrinsics.checkNotNull(fontRes);
         resourceId = ((Number)fontRes).intValue();
      }

      // Both the inner EditText and the TextInputLayout get the font; unlike applyTypeface, the
      // style is not passed on.
      if (FontManager.INSTANCE.getFontMap().containsValue(resourceId)) {
         ((EditText)inputLayout.findViewById(R.id.edNormalEditText)).setTypeface(ResourcesCompat.getFont(inputLayout.getContext(), resourceId));
         ((TextInputLayout)inputLayout.findViewById(R.id.scm_til)).setTypeface(ResourcesCompat.getFont(inputLayout.getContext(), resourceId));
      }

   }

   // Uses the regular and bold font types for the arguments flagged in the mask.
   public static void applyTypeface$default(TextView view, TypedArray values, int defaultFont, int boldFont, int mask, Object marker) {
      // Example: mask 6 ignores both font arguments and uses types 0 and 1.
      applyTypeface(view, values, (mask & 2) != 0 ? 0 : defaultFont, (mask & 4) != 0 ? 1 : boldFont);
   }
}
