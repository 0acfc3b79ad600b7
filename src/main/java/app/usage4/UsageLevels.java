/*
 * Maps a usage value to a colour and to a drawable resource using the same four bands: 49 or less,
 * 50 to 499, 500 to 4999, and 5000 or more. Callers reach both methods through the static styles
 * instance.
 */
package app.usage4;

import com.pelnelio.swg.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.util.ColorHelper;

public final class UsageLevels {
    public static final UsageStyles styles = new UsageStyles(null);

    public UsageLevels() {
    }

    public static final class UsageStyles {
        private UsageStyles() {
        }

        public UsageStyles(DefaultConstructorMarker marker) {
            this();
        }

        public final int colorForUsage(long usage) {
            int colorRes;
            ColorHelper colorHelper = ColorHelper.INSTANCE;
            colorRes = R.color.green2;
            // 49 or less keeps green2, 50 to 499 gives teal, 500 to 4999 gives orange, and
            // anything larger gives dark_red. For example, 600 gives orange and 5000 gives
            // dark_red; negative values fall in the lowest band.
            if (usage > 49) {
                boolean inOrangeRange = false;
                if (50 <= usage && usage < 500) {
                    colorRes = R.color.teal;
                } else {
                    if (500 <= usage && usage < 5000) {
                        inOrangeRange = true;
                    }
                    colorRes = inOrangeRange ? R.color.orange : R.color.dark_red;
                }
            }
            return colorHelper.getColor(colorRes);
        }

        public final int drawableForUsage(long usage) {
            // Uses the same bands as colorForUsage; e.g. 120 selects greater_88 and 7000 selects
            // greater_8888.
            return usage <= 49 ? R.drawable.greater_8 : 50 <= usage && usage < 500 ? R.drawable.greater_88 : 500 <= usage && usage < 5000 ? R.drawable.greater_888 : usage >= 5000 ? R.drawable.greater_8888 : R.drawable.less_8;
        }
    }
}
