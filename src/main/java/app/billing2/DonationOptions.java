/*
 * Keeps the donation choices of the current flow in process-wide static state behind a single
 * INSTANCE: the selected option, a separate integer type, a reference and a memo. Two fixed
 * options are built once, with id "1" for a one-time donation and "2" for a monthly contribution.
 * The static initializer and reset both select id "1", and reset also clears the text fields and
 * history. Every caller shares these values, which persist until reset is called.
 */
package app.billing2;

import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.application.chooser.OptionItemImpl;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;

public final class DonationOptions {
    @NotNull
    public static final DonationOptions INSTANCE = new DonationOptions();

    /**
     * Independent of selectedOption; neither setter updates the other.
     */
    private static int selectedType = 1;

    private static OptionItem selectedOption;
    @NotNull
    private static String reference = "";

    @NotNull
    private static String memo = "";
    @NotNull
    private static ArrayList<AccountField> history = new ArrayList<>();

    @NotNull
    private static final ArrayList<OptionItem> options = CollectionsKt.arrayListOf(new OptionItem[]{new OptionItemImpl("1", "One Time Donation", (String) null, 4, (DefaultConstructorMarker) null), new OptionItemImpl("2", "Monthly Contribution", (String) null, 4, (DefaultConstructorMarker) null)});

    static {
        // Picks the option whose id equals "1" ignoring case, so selectedOption is non-null before
        // any getter runs. If no option matched, class initialization would fail with
        // NoSuchElementException.
        Iterator<OptionItem> it = options.iterator();
        while (true) {
            if (!it.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            OptionItem option = it.next();
            if (StringsKt.equals(option.getOptionId(), "1", true)) {
                selectedOption = option;
                break;
            }
        }
    }

    private DonationOptions() {
    }

    public final void reset() {
        selectedType = 1;
        reference = "";
        memo = "";
        // A new list replaces the old one, so a reference obtained earlier keeps its old entries.
        history = new ArrayList<>();
        for (OptionItem option : options) {
            if (StringsKt.equals(option.getOptionId(), "1", true)) {
                selectedOption = option;
                return;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    @NotNull
    public final String getMemo() {
        return memo;
    }

    @NotNull
    public final String getReference() {
        return reference;
    }

    @NotNull
    public final ArrayList<OptionItem> getOptions() {
        return options;
    }

    @NotNull
    public final OptionItem findMonthlyOption() {
        for (OptionItem option : options) {
            // The match ignores case, and the exception below is thrown only if no option has id
            // "2".
            if (StringsKt.equals(option.getOptionId(), "2", true)) {
                return option;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    public final int getSelectedType() {
        return selectedType;
    }

    public final OptionItem getSelectedOption() {
        return selectedOption;
    }

    public final boolean isOneTime() {
        // An exact comparison against "1". It is true after class load or reset until
        // setSelectedOption picks the monthly option.
        return Intrinsics.areEqual(selectedOption.getOptionId(), "1");
    }

    public final void setMemo(@NotNull String memo) {
        Intrinsics.checkNotNullParameter(memo, "<set-?>");
        DonationOptions.memo = memo;
    }

    public final void setReference(@NotNull String reference) {
        Intrinsics.checkNotNullParameter(reference, "<set-?>");
        DonationOptions.reference = reference;
    }

    public final void setSelectedType(int selectedType) {
        DonationOptions.selectedType = selectedType;
    }

    public final void setSelectedOption(@NotNull OptionItem optionItem) {
        Intrinsics.checkNotNullParameter(optionItem, "<set-?>");
        selectedOption = optionItem;
    }
}
