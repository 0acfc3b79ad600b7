/*
 * Supplies the built-in feature names as a Kotlin zero-argument function, which FeatureVisibility
 * wraps in LazyKt.lazy so the list is built on first use.
 */
package app.data;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class FeatureNameDefaults extends Lambda<ArrayList<String>> implements Function0<ArrayList<String>> {
    public static final FeatureNameDefaults INSTANCE = new FeatureNameDefaults();

    FeatureNameDefaults() {
        super(0);
    }

    @Override
    @NotNull
    public final ArrayList<String> invoke() {
        // Each call builds a new mutable list of thirteen names; entries are matched exactly, so
        // the dotted "Billing.PayBill" only equals that full string.
        return CollectionsKt.arrayListOf(
                "Billing",
                "Compare",
                "ConnectMe",
                "Efficiency",
                "EV",
                "FootPrint",
                "MyAccount",
                "Notification",
                "Outages",
                "Billing.PayBill",
                "Services",
                "SmartHome",
                "Usage");
    }
}
