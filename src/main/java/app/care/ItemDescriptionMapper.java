package app.care;

import app.billing2.Checkout;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/** Maps an option to its label when joining options into text. */
final class ItemDescriptionMapper extends Lambda<CharSequence> implements Function1<Checkout.Option, CharSequence> {

    /**
     * A single shared instance serves every join, since the mapper holds no state.
     */
    public static final ItemDescriptionMapper INSTANCE = new ItemDescriptionMapper();

    ItemDescriptionMapper() {
        super(1);
    }

    /**
     * Used for program labels in the CARE summary when a program is selected.
     */
    @Override
    public final CharSequence invoke(Checkout.Option option) {
        return option.getLabel();
    }
}
