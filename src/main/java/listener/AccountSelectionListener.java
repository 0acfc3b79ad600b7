package listener;

import app.address.Account;

/** Row callbacks of the service account list. */
public interface AccountSelectionListener {
    void onAccountSelected(Account account);

    void onAddressDetailSelected(Account account);
}
