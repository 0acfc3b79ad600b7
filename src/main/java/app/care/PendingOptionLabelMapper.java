package app.care;

import app.billing2.Checkout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Maps a pending option to its label when the options are joined into one text. */
final class PendingOptionLabelMapper extends Lambda<CharSequence> implements Function1<Checkout.Option, CharSequence> {
    public static final PendingOptionLabelMapper INSTANCE = new PendingOptionLabelMapper();

    PendingOptionLabelMapper() {
        super(1);
    }

    /**
     * Used for CARE pending options, joined one label per line without a prefix; the option must
     * be non-null.
     */
    @Override
    public final CharSequence invoke(Checkout.Option option) {
        Intrinsics.checkNotNullParameter(option, "it");
        return option.getLabel();
    }
}
