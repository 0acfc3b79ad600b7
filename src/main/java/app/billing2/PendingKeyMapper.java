package app.billing2;

import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Turns each pending Option into its key for getPendingSummary; gives the same output as
 * OptionKeyMapper.
 */
final class PendingKeyMapper extends Lambda<CharSequence> implements Function1<Checkout.Option, CharSequence> {
    public static final PendingKeyMapper INSTANCE = new PendingKeyMapper();

    PendingKeyMapper() {
        super(1);
    }

    @NonNull
    @Override
    public final CharSequence invoke(@NonNull Checkout.Option option) {
        Intrinsics.checkNotNullParameter(option, "it");
        return option.getKey();
    }
}
