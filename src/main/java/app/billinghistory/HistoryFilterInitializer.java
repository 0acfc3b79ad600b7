package app.billinghistory;

import mi.a_2;

import ni.l_2;

import app.billing2.BillingHistoryRequest;

// Creates the default history filter on first access.
final class HistoryFilterInitializer extends l_2 implements a_2<BillingHistoryRequest> {
    public static final HistoryFilterInitializer INSTANCE = new HistoryFilterInitializer();

    HistoryFilterInitializer() {
        super(0);
    }

    @Override
    public final BillingHistoryRequest b() {
        // Each call returns a new request. Its defaults come from BillingHistoryRequest's
        // constructor.
        return new BillingHistoryRequest();
    }
}
