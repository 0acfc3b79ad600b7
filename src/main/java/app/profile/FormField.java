/*
 * Describes one form input: an id, a maximum length, title and subtitle texts, a required flag and
 * two error messages, along with an integer state code. Only stateCode and subTitle can change
 * after construction. The companion getters and the public static fields expose the same integer
 * constants under two spellings, grouped as steps, levels and types.
 */
package app.profile;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FormField {

    @NonNull
    private final String blankErrorMessage;

    @NonNull
    private final String invalidErrorMessage;

    @NonNull
    private final String title;


    private final boolean required;
    private final int fieldId;
    private final int maxLength;
    private int stateCode;

    @NonNull
    private String subTitle;

    /**
     * Companion and companion refer to the same instance, so either name reaches the getters.
     */
    public static final Companion Companion = new Companion(null), companion = Companion;
    /**
     * Values repeat across groups: TYPE_NONE and LEVEL_NONE are both 0, and STEP_ONE, LEVEL_ONE
     * and TYPE_ONE are all 1. A code therefore means something only together with the group it is
     * compared against.
     */
    private static final int STEP_SIX = 6;
    private static final int STEP_THREE = 3;
    private static final int STEP_FIVE = 5;
    private static final int LEVEL_TWO = 2;
    private static final int TYPE_ONE = 1;
    private static final int LEVEL_ONE = 1;
    private static final int STEP_ONE = 1;
    private static final int TYPE_NONE = 0;
    private static final int STEP_SEVEN = 7;
    private static final int STEP_TWO = 2;
    private static final int STEP_EIGHT = 8;
    private static final int TYPE_TWO = 2;
    private static final int LEVEL_NONE = 0;


    private static final int STEP_FOUR = 4;
    private static final int STEP_NINE = 9;

    // The Kotlin callers' names for the constants above.
    public static final int stepOne = STEP_ONE, stepTwo = STEP_TWO, stepThree = STEP_THREE, stepFive = STEP_FIVE, stepSix = STEP_SIX, stepSeven = STEP_SEVEN, stepEight = STEP_EIGHT;
    /** Phone type codes of a new user's phones. */
    public static final int workType = TYPE_ONE, mobileType = TYPE_TWO, homeType = TYPE_NONE;
    /**
     * These are public static final ints with constant initialisers, so Java inlines their values
     * into callers at compile time. Changing a value here means the callers must be recompiled as
     * well.
     */
    public static final int levelNone = LEVEL_NONE, levelOne = LEVEL_ONE, levelTwo = LEVEL_TWO, typeNone = TYPE_NONE, typeOne = TYPE_ONE;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final int getLevelNone() {
            return FormField.LEVEL_NONE;
        }

        public final int getLevelOne() {
            return FormField.LEVEL_ONE;
        }

        public final int getLevelTwo() {
            return FormField.LEVEL_TWO;
        }

        public final int getStepEight() {
            return FormField.STEP_EIGHT;
        }

        public final int getStepFive() {
            return FormField.STEP_FIVE;
        }

        public final int getStepOne() {
            return FormField.STEP_ONE;
        }

        public final int getStepSeven() {
            return FormField.STEP_SEVEN;
        }

        public final int getStepSix() {
            return FormField.STEP_SIX;
        }

        public final int getStepThree() {
            return FormField.STEP_THREE;
        }

        public final int getStepTwo() {
            return FormField.STEP_TWO;
        }

        public final int getTypeNone() {
            return FormField.TYPE_NONE;
        }

        /**
         * Returns the same value as getTypeOne, which is 1.
         */
        public final int getPrimaryPhoneType() { return TYPE_ONE; }

        public final int getTypeOne() {
            return FormField.TYPE_ONE;
        }

        public final int getTypeTwo() {
            return FormField.TYPE_TWO;
        }
    }

    /**
     * A null in any of the four String parameters throws at once. The ints and the flag are stored
     * without range checks, so maxLength can be zero or negative.
     */
    public FormField(int fieldId, int maxLength, @NonNull String title, @NonNull String subTitle, boolean required, @NonNull String blankErrorMessage, @NonNull String invalidErrorMessage, int stateCode) {

        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(subTitle, "subTitle");
        Intrinsics.checkNotNullParameter(blankErrorMessage, "blankErrorMessage");
        Intrinsics.checkNotNullParameter(invalidErrorMessage, "invalidErrorMessage");
        this.fieldId = fieldId;
        this.maxLength = maxLength;
        this.title = title;
        this.subTitle = subTitle;
        this.required = required;
        this.blankErrorMessage = blankErrorMessage;
        this.invalidErrorMessage = invalidErrorMessage;
        this.stateCode = stateCode;
    }

    /**
     * Bits 16, 32, 64 and 128 of mask replace required, blankErrorMessage, invalidErrorMessage and
     * stateCode with true, an empty string, an empty string and 0. Example: mask 144 (16 + 128)
     * keeps the passed messages but forces required to true and stateCode to 0.
     */
    public FormField(int fieldId, int maxLength, String title, String subTitle, boolean required, String blankErrorMessage, String invalidErrorMessage, int stateCode, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(fieldId, maxLength, title, subTitle, (mask & 16) != 0 ? true : required, (mask & 32) != 0 ? "" : blankErrorMessage, (mask & 64) != 0 ? "" : invalidErrorMessage, (mask & 128) != 0 ? 0 : stateCode);
    }

    @NonNull
    public final String getBlankErrorMessage() {
        return this.blankErrorMessage;
    }

    @NonNull
    public final String getInvalidErrorMessage() {
        return this.invalidErrorMessage;
    }

    public final int getMaxLength() {
        return this.maxLength;
    }

    public final int getStateCode() {
        return this.stateCode;
    }

    @NonNull
    public final String getSubTitle() {
        return this.subTitle;
    }

    @NonNull
    public final String getTitle() {
        return this.title;
    }

    public final int getFieldId() {
        return this.fieldId;
    }

    public final boolean isRequired() {
        return this.required;
    }

    /**
     * Not checked against the step, level or type constants; any int is accepted.
     */
    public final void setStateCode(int i) {
        this.stateCode = i;
    }

    /**
     * A null argument throws, which keeps subTitle non-null.
     */
    public final void setSubTitle(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.subTitle = str;
    }
}
