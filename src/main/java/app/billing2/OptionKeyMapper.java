/*
 * Function passed to joinToString in Checkout.getOptionSummary; it turns each selected Option into
 * its key, and one shared INSTANCE serves every call.
 */
package app.billing2;

import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class OptionKeyMapper extends Lambda<CharSequence> implements Function1<Checkout.Option, CharSequence> {
    public static final OptionKeyMapper INSTANCE = new OptionKeyMapper();

    OptionKeyMapper() {
        // Arity 1, matching the single Option argument.
        super(1);
    }

    @NonNull
    @Override
    public final CharSequence invoke(@NonNull Checkout.Option option) {
        Intrinsics.checkNotNullParameter(option, "it");
        return option.getKey();
    }
}
