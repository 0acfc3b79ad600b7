/*
 * Draws a single icon-font glyph as a square Drawable, centred in its bounds and scaled to their
 * height, with an optional second string drawn to the left. Colour, alpha and colour filter all
 * live on one TextPaint. setState halves the stored alpha whenever the state set lacks the enabled
 * state. Default, small and medium pixel sizes are read from theme dimensions once when the class
 * loads and are exposed through Companion. setSize keeps the bounds and the intrinsic width and
 * height equal.
 */
package app.font;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;

import app.util.ColorHelper;
import app.util.ThemeHelper;

import com.pelnelio.swg.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class IconDrawable extends Drawable {
   /**
    * Optional secondary label. draw uses it only when it is non-empty, and in that case
    * textPaintSecondary must be set or checkNotNull throws.
    */
   private String text;
   private TextPaint textPaintSecondary;
   private final Context context;
   private final String icon;
   private final TextPaint paint;
   /**
    * Reported as both intrinsic width and intrinsic height; it starts at the default size.
    */
   private int size;
   /**
    * The alpha requested through setAlpha, kept apart from the paint's alpha so setState can halve
    * it and later restore it.
    */
   private int alpha;
   public static final IconDrawable.Companion Companion;
   private static final int defaultSizePx;
   private static final int smallSizePx;
   private static final int mediumSizePx;
   private static final int largeSizePx;

   public void clearColorFilter() {
      this.paint.setColorFilter((ColorFilter)null);
   }

   public void draw(Canvas canvas) {
      // Text size follows the current bounds height, so the glyph scales with setSize or setBounds
      // rather than with the size set in the constructor.
      this.paint.setTextSize((float)this.getBounds().height());
      Rect bounds = new Rect();
      // Measures only the first character of icon, so icon must be non-empty.
      this.paint.getTextBounds(this.icon, 0, 1, bounds);
      // Baseline that centres the glyph vertically inside the bounds.
      float yPos = (float)bounds.height();
      yPos += (float)(this.getBounds().height() - bounds.height()) / 2.0F;
      // Example: a bounds height of 48 and a glyph box of height 30 with bottom 2 give a baseline
      // of 30 + 9 - 2 = 37.
      yPos -= (float)bounds.bottom;
      // The x value is the horizontal centre because the paint aligns text to CENTER.
      canvas.drawText(this.icon, (float)this.getBounds().width() / 2.0F, yPos, this.paint);
      if (this.text != null && this.text.length() > 0) {
         TextPaint secondaryPaint = this.textPaintSecondary;
         Intrinsics.checkNotNull(secondaryPaint);
         secondaryPaint.setTextSize((float)this.getBounds().height() / 1.5F);
         // Secondary text is two-thirds of the icon height and is drawn at x = -width/1.5 on the
         // same baseline, to the left of the bounds' origin.
         canvas.drawText(this.text, -((float)this.getBounds().width()) / 1.5F, yPos, secondaryPaint);
      }

   }

   /**
    * Sets square bounds from the origin, asks for a redraw and returns this for chaining.
    */
   public final IconDrawable setSize(int size) {
      this.size = size;
      this.setBounds(0, 0, size, size);
      this.invalidateSelf();
      return this;
   }

   public final IconDrawable setColor(int color) {
      this.paint.setColor(color);
      this.invalidateSelf();
      return this;
   }

   public int getIntrinsicHeight() {
      return this.size;
   }

   public int getIntrinsicWidth() {
      return this.size;
   }

   public int getOpacity() {
      return PixelFormat.TRANSLUCENT;
   }

   /**
    * Reporting stateful makes the host call setState, which drives the dimming when the view is
    * disabled.
    */
   public boolean isStateful() {
      return true;
   }

   /**
    * Remembered so that setState can derive both the enabled and the disabled alpha from it.
    */
   public void setAlpha(int alpha) {
      this.alpha = alpha;
      this.paint.setAlpha(alpha);
   }

   public void setColorFilter(ColorFilter colorFilter) {
      this.paint.setColorFilter(colorFilter);
   }

   /**
    * Example: with alpha 255, a state set without state_enabled gives 127 through integer halving.
    * Returns true only when the paint alpha changed, which tells the caller to redraw.
    */
   public boolean setState(int[] stateSet) {
      int oldAlpha = this.paint.getAlpha();
      int newAlpha;
      if (Companion.hasEnabledState(stateSet)) {
         newAlpha = this.alpha;
      } else {
         newAlpha = this.alpha / 2;
      }

      this.paint.setAlpha(newAlpha);
      return oldAlpha != newAlpha;
   }

   /**
    * Configures the paint for centred, filled, anti-aliased glyphs at the default size.
    */
   public IconDrawable(Context context, String icon, Typeface typeFace, int color) {
      super();
      this.context = context;
      this.icon = icon;
      this.paint = new TextPaint();
      this.size = defaultSizePx;
      this.alpha = 255;
      this.paint.setTypeface(typeFace);
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setTextAlign(Paint.Align.CENTER);
      this.paint.setUnderlineText(false);
      this.paint.setColor(color);
      this.paint.setTextSize((float)this.size);
      this.paint.setAntiAlias(true);
   }

   // Falls back to the themed icon colour when the colour argument is flagged in the mask.
   public IconDrawable(Context context, String icon, Typeface typeFace, int color, int mask, DefaultConstructorMarker marker) {
      this(context, icon, typeFace, (mask & 8) != 0 ? ColorHelper.INSTANCE.resolveColor(context, R.attr.endIconFontResColor) : color);
   }

   public static int arrowIcon() { return defaultSizePx; }

   public static int calendarIcon() { return defaultSizePx; }

   public static int defaultIcon() { return defaultSizePx; }

   public static int defaultIconSize() { return defaultSizePx; }

   public static int getMediumSize() { return mediumSizePx; }

   /**
    * Loads the default icon-font resource through the application context on every call.
    */
   public static Typeface getTypeface() { return androidx.core.content.res.ResourcesCompat.getFont(com.pelnelio.scm.application.GlobalAccess.getAppContext(), FontManager.getDefaultFontRes()); }

   public static final int access$getDefaultSize$cp() {
      return defaultSizePx;
   }

   static {
      // The sizes are read from ThemeHelper once, when the class loads.
      Companion = new IconDrawable.Companion((DefaultConstructorMarker)null);
      ThemeHelper themeHelper = ThemeHelper.INSTANCE;
      defaultSizePx = themeHelper.getDimensionPx(R.dimen.textSize_24sp);
      smallSizePx = themeHelper.getDimensionPx(R.dimen.textSize_12sp);
      mediumSizePx = themeHelper.getDimensionPx(R.dimen.textSize_18sp);
      largeSizePx = themeHelper.getDimensionPx(R.dimen.textSize_35sp);
   }

   public static final int access$getMediumSize$cp() {
      return mediumSizePx;
   }

   public static final int access$getSmallSize$cp() {
      return smallSizePx;
   }

   public static final class Companion {
      public final int getDefaultSize() {
         return IconDrawable.access$getDefaultSize$cp();
      }

      public final int getSmallSize() {
         return IconDrawable.access$getSmallSize$cp();
      }

      public final int getIconFont() {
         return IconDrawable.access$getDefaultSize$cp();
      }

      public final int getMediumSize() {
         return IconDrawable.access$getMediumSize$cp();
      }

      /**
       * Treats the argument as dp and returns it in pixels, truncated to int; for example, 24 at
       * density 2.0 gives 48.
       */
      public final int dpToPx(Resources res, int px) {
         return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)px, res.getDisplayMetrics());
      }

      /**
       * Scans the array for state_enabled. An empty set returns false, so the drawable draws at
       * half alpha.
       */
      public final boolean hasEnabledState(int[] stateSet) {
         for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
               return true;
            }
         }

         return false;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
