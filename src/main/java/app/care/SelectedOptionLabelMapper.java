package app.care;

import app.billing2.Checkout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Maps a selected option to its label when the options are joined into one text. */
final class SelectedOptionLabelMapper extends Lambda<CharSequence> implements Function1<Checkout.Option, CharSequence> {
    public static final SelectedOptionLabelMapper INSTANCE = new SelectedOptionLabelMapper();

    SelectedOptionLabelMapper() {
        super(1);
    }

    /**
     * Used for CARE selected options when the first pending key is "NONE"; the join adds the "- "
     * prefix.
     */
    @Override
    public final CharSequence invoke(Checkout.Option option) {
        Intrinsics.checkNotNullParameter(option, "it");
        return option.getLabel();
    }
}
