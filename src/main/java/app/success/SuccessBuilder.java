/*
 * Collects the texts, icon code and review items for a success screen and packs them into a Bundle
 * under the string keys that SuccessDialogFragment reads back. Each with method null-checks its
 * argument, replaces one field and returns this, so calls chain in any order. The set methods are
 * aliases for four of the with methods. build reads the fields at call time, so it can be called
 * more than once, and each call returns a new Bundle.
 */
package app.success;

import android.os.Bundle;

import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.swg.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import review.ReviewItem;
import app.util.StringResources;

public final class SuccessBuilder {
    private String actionLabel;
    /**
     * Gates the status colour: build writes that key only when this is true, and without the key
     * the dialog keeps its own default colour.
     */
    private boolean hasStatusColor;
    private ArrayList<ReviewItem> items;
    private String secondaryActionLabel;
    private String statusIconCode;
    private String transactionStatusLabel;
    private String disclaimer;
    private String transactionId;
    private String transactionMessage;
    private int statusColor;

    /**
     * Construction needs the global context and string resources, because the defaults for the
     * action label and icon code come from resources.
     */
    public SuccessBuilder() {
        this.statusColor = -16711936;
        this.transactionStatusLabel = "";
        this.transactionId = "";
        this.transactionMessage = "";
        this.disclaimer = "";
        this.actionLabel = StringResources.Companion.getString(R.string.ML_Common_Done);
        this.secondaryActionLabel = "";
        String string = GlobalAccess.Companion.getContext().getString(R.string.scm_success);
        Intrinsics.checkNotNullExpressionValue(string, "GlobalAccess.getGlobalAp\u2026ing(R.string.scm_success)");
        this.statusIconCode = string;
        this.items = new ArrayList<>();
    }

    public final SuccessBuilder withTransactionStatusLabel(String transactionStatusLabel) {
        Intrinsics.checkNotNullParameter(transactionStatusLabel, "transactionStatusLabel");
        this.transactionStatusLabel = transactionStatusLabel;
        return this;
    }

    public final SuccessBuilder withTransactionId(String transactionID) {
        Intrinsics.checkNotNullParameter(transactionID, "transactionID");
        this.transactionId = transactionID;
        return this;
    }

    public final SuccessBuilder withTransactionMessage(String transactionMessage) {
        Intrinsics.checkNotNullParameter(transactionMessage, "transactionMessage");
        this.transactionMessage = transactionMessage;
        return this;
    }

    public final SuccessBuilder withDisclaimer(String disclaimer) {
        Intrinsics.checkNotNullParameter(disclaimer, "disclaimer");
        this.disclaimer = disclaimer;
        return this;
    }

    public final SuccessBuilder withActionLabel(String actionLabel) {
        Intrinsics.checkNotNullParameter(actionLabel, "actionLabel");
        this.actionLabel = actionLabel;
        return this;
    }

    public final SuccessBuilder withSecondaryActionLabel(String secondaryActionLabel) {
        Intrinsics.checkNotNullParameter(secondaryActionLabel, "secondaryActionLabel");
        this.secondaryActionLabel = secondaryActionLabel;
        return this;
    }

    public final SuccessBuilder withStatusIconCode(String statusIconCode) {
        Intrinsics.checkNotNullParameter(statusIconCode, "statusIconCode");
        this.statusIconCode = statusIconCode;
        return this;
    }

    public final SuccessBuilder withItems(ArrayList<ReviewItem> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Stores the caller's list itself, so changes made to that list before build still reach
        // the serialized items.
        this.items = items;
        return this;
    }

    // The names the registration screens use (app/registration3/RegistrationFormFragment.kt).
    public final SuccessBuilder setReviewItems(ArrayList<ReviewItem> items) { return withItems(items); }

    public final SuccessBuilder setStatusLabel(String label) { return withTransactionStatusLabel(label); }

    public final SuccessBuilder setActionLabel(String label) { return withActionLabel(label); }

    public final SuccessBuilder setTransactionMessage(String message) { return withTransactionMessage(message); }

    /**
     * Every string key is always written, with empty strings where nothing was set. So the
     * dialog's fallbacks for absent keys matter only for the colour. For example, with no status
     * label set, the dialog receives "" and not its "Success!" fallback.
     */
    public final Bundle build() {
        Bundle bundle = new Bundle();
        if (this.hasStatusColor) {
            bundle.putInt("com.pelnelio.scm_STATUS_COLOR", this.statusColor);
        }
        bundle.putString("com.pelnelio.scm_STATUS_ICON_CODE", this.statusIconCode);
        bundle.putString("com.pelnelio.scm_TRANSACTION_STATUS_LABEL", this.transactionStatusLabel);
        bundle.putString("com.pelnelio.scm_TRANSACTION_ID", this.transactionId);
        bundle.putString("com.pelnelio.scm_TRANSACTION_MESSAGE", this.transactionMessage);
        bundle.putString("com.pelnelio.scm_ACTION_LABEL", this.actionLabel);
        bundle.putString("com.pelnelio.scm_DISCLAIMER", this.disclaimer);
        bundle.putString("com.pelnelio.scm_SECONDARY_ACTION_LABEL", this.secondaryActionLabel);
        // The items travel as one string from ReviewItem serialize, and the dialog turns that
        // string back into a list with parseItems.
        bundle.putString("com.pelnelio.scm_ITEMS", ReviewItem.Companion.serialize(this.items));
        return bundle;
    }
}
