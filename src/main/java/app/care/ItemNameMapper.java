package app.care;

import app.billing2.Checkout;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/** Maps an option to its label when joining options into text. */
final class ItemNameMapper extends Lambda<CharSequence> implements Function1<Checkout.Option, CharSequence> {

    /**
     * A single shared instance serves every join, since the mapper holds no state.
     */
    public static final ItemNameMapper INSTANCE = new ItemNameMapper();

    ItemNameMapper() {
        super(1);
    }

    /**
     * Used for income source labels in the CARE summary when the first program is "NONE".
     */
    @Override
    public final CharSequence invoke(Checkout.Option option) {
        return option.getLabel();
    }
}
