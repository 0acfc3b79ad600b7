/*
 * Supplies the fragment's lazy filter: a shared, argument-free function returning a new
 * BillingHistoryRequest, which Lazy invokes once, on first getFilter call.
 */
package app.billinghistory;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.billing2.BillingHistoryRequest;

// Creates the default history filter on first access.
final class HistoryFilterInitializer extends Lambda<BillingHistoryRequest> implements Function0<BillingHistoryRequest> {
    public static final HistoryFilterInitializer INSTANCE = new HistoryFilterInitializer();

    HistoryFilterInitializer() {
        super(0);
    }

    @Override
    public final BillingHistoryRequest invoke() {
        return new BillingHistoryRequest();
    }
}
