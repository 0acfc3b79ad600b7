/*
 * Stores the user's service accounts through the setting DAO and tracks one selected account in a
 * static field shared by all callers. getSelectedAddress resolves that field lazily from storage.
 * selectAddress makes an account the single default and selected one and stores the list again,
 * and saveAddresses replaces the stored list while keeping or repairing the selection. Selection
 * changes are announced on EventBus with code 0 and alias changes with code 4, and accounts are
 * also converted to CustomerProfile and Address objects.
 */
package app.data;

import app.address.Account;

import app.billing2.CustomerProfile;

import app.billpay.Address;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import com.pelnelio.scm.application.GlobalAccess;

import events.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServiceAddressRepository {
    public static final ServiceAddressRepository INSTANCE = new ServiceAddressRepository();
    /**
     * Null means unresolved, and getSelectedAddress fills it on demand; clearing the stored
     * accounts does not reset it.
     */
    private static Account selectedAddress;

    private ServiceAddressRepository() {
    }

    public final void clearSelectedAddress() {
        selectedAddress = null;
    }

    @NotNull
    public static CustomerProfile mapToOption(@Nullable Account account) { return INSTANCE.toCustomerProfile(account); }

    public final CustomerProfile toCustomerProfile(@Nullable Account $this$toCustomerProfile) {
        CustomerProfile customerProfile = new CustomerProfile();
        if ($this$toCustomerProfile != null) {
            customerProfile.setVkonto($this$toCustomerProfile.getServiceAccountNumber());
            customerProfile.setGpart($this$toCustomerProfile.getCustomerNumber());
            customerProfile.setCity1($this$toCustomerProfile.getCity());
            customerProfile.setRegion($this$toCustomerProfile.getStateAbbr());
            customerProfile.setHouseNum1($this$toCustomerProfile.getAddress1());
            customerProfile.setStreet($this$toCustomerProfile.getAddress2());
            // Example: country abbreviation "USA" becomes "US"; any other value, such as "CAN", is
            // copied unchanged.
            customerProfile.setCountry(Intrinsics.areEqual($this$toCustomerProfile.getCountryAbbr(), "USA") ? "US" : $this$toCustomerProfile.getCountryAbbr());
            customerProfile.setPostCode1($this$toCustomerProfile.getZipCode());
            customerProfile.setType(String.valueOf($this$toCustomerProfile.getAccountType()));
            // Account type 1 sets only the first and last names; any other type also copies the
            // last name into nameOrg1. The type itself is stored as text, so 2 becomes "2".
            if ($this$toCustomerProfile.getAccountType() == 1) {
                customerProfile.setAlternateFirstName($this$toCustomerProfile.getFirstName());
                customerProfile.setLastName($this$toCustomerProfile.getLastName());
            } else {
                customerProfile.setAlternateFirstName($this$toCustomerProfile.getFirstName());
                customerProfile.setLastName($this$toCustomerProfile.getLastName());
                customerProfile.setNameOrg1($this$toCustomerProfile.getLastName());
            }
            customerProfile.setEmail($this$toCustomerProfile.getEmail());
        }
        return customerProfile;
    }

    @Nullable
    public final Address toPaymentAddress() {
        // This may read the database when no account has been selected yet; the result is null
        // only when nothing is selected and no account is stored.
        Account selectedAddress2 = getSelectedAddress();
        if (selectedAddress2 == null) {
            return null;
        }
        Address address = new Address();
        address.setCity(selectedAddress2.getCity());
        address.setState(selectedAddress2.getState());
        address.setAddressLine1(selectedAddress2.getAddress1());
        address.setLine2(selectedAddress2.getAddress2());
        address.setCountry(selectedAddress2.getCountry());
        address.setCountryCode(selectedAddress2.getCountryAbbr());
        address.setZipCode(selectedAddress2.getZipCode());
        address.setExtra(selectedAddress2.getAccountTypeName());
        return address;
    }

    // Replaces the stored addresses; the default one becomes selected when nothing is selected
    // yet or the current selection is no longer in the list.
    public final void saveAddresses(@NotNull ArrayList<Account> serviceAddressList) {
        Object obj;
        Object obj2;
        Intrinsics.checkNotNullParameter(serviceAddressList, "serviceAddressList");
        // The old rows are deleted and the new ones inserted in two separate background tasks.
        clearServiceAddresses();
        TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    instance.getDatabase().settingDao().insertAll(serviceAddressList);
                    return Unit.INSTANCE;
                },
                Unit.INSTANCE);
        // Finds the first account flagged as default, or null when none is.
        Iterator<Account> it = serviceAddressList.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (((Account) obj).isDefaultAccount()) {
                break;
            }
        }
        Account account = (Account) obj;
        // Looks for the current selection by service account number. When nothing is selected, an
        // account with a null number matches, but the check below already passes on a null
        // selection.
        Iterator<Account> it2 = serviceAddressList.iterator();
        while (true) {
            if (!it2.hasNext()) {
                obj2 = null;
                break;
            }
            obj2 = it2.next();
            String serviceAccountNumber = ((Account) obj2).getServiceAccountNumber();
            Account account2 = selectedAddress;
            if (Intrinsics.areEqual(serviceAccountNumber, account2 != null ? account2.getServiceAccountNumber() : null)) {
                break;
            }
        }
        Account account3 = (Account) obj2;
        // Example: with "A" selected, a new list [B default, C] lacks A, so B is selected. A list
        // [A, B default] keeps A even though B is the default, and the field keeps the earlier A
        // object. From selectAddress this never selects again, since the selected account is
        // either the default or absent with no default.
        if (account != null && (selectedAddress == null || account3 == null)) {
            INSTANCE.selectAddress(account);
        }
    }

    public final void setAlias(@Nullable String accountId, @Nullable String alias) {
        // A null id or alias does nothing, not even the event.
        if (accountId == null || alias == null) {
            return;
        }
        // Read before the update so the selection can be compared with the changed id; this may
        // itself resolve the selection from storage.
        Account selectedAddress2 = getSelectedAddress();
        TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    instance.getDatabase().settingDao().updateValue(accountId, alias);
                    return Unit.INSTANCE;
                },
                Unit.INSTANCE);
        if (Intrinsics.areEqual(accountId, selectedAddress2 != null ? selectedAddress2.getServiceAccountNumber() : null)) {
            // When the removed account is the selected one, the selection is rebuilt from the
            // stored list through selectAddress.
            INSTANCE.clearSelectedAddress();
            // getSelectedAddress picks the stored default account, or the first one, which need
            // not be the account just renamed.
            Account selectedAddress3 = getSelectedAddress();
            if (selectedAddress3 != null) {
                INSTANCE.selectAddress(selectedAddress3);
            }
        }
        // Code 4 is sent whenever both arguments are non-null, whether or not the selected account
        // changed.
        EventBus.INSTANCE.send(4);
    }

    public final void clearServiceAddresses() {
        TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    // Only stored rows go; selectedAddress keeps its value.
                    instance.getDatabase().settingDao().deleteAll();
                    return Unit.INSTANCE;
                },
                Unit.INSTANCE);
    }

    @Nullable
    public final Account getAddressByAccount(@NotNull String accountNumber) {
        Object obj;
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        // Each lookup reads the whole table again and returns the first account with that exact
        // number, or null.
        Iterator<Account> it = getServiceAddresses().iterator();
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                if (Intrinsics.areEqual(((Account) obj).getServiceAccountNumber(), accountNumber)) {
                    return (Account) obj;
                }
            } else {
                return null;
            }
        }
    }

    private final Account findDefaultAddress(ArrayList<Account> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).isDefaultAccount()) {
                return list.get(i);
            }
        }
        // With no default account this falls back to the first one, and an empty list gives null.
        return CollectionsKt.firstOrNull(list);
    }

    @Nullable
    public final Account getSelectedAddress() {
        // When nothing is stored the field stays null, so each call queries the database again.
        if (selectedAddress == null) {
            selectedAddress = findDefaultAddress(getServiceAddresses());
        }
        return selectedAddress;
    }

    @Nullable
    public final Account getDefaultAddress() {
        // Unlike findDefaultAddress, there is no fallback: the result is null when no stored
        // account is flagged as default.
        Object obj;
        Iterator<Account> it = getServiceAddresses().iterator();
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                if (((Account) obj).isDefaultAccount()) {
                    return (Account) obj;
                }
            } else {
                return null;
            }
        }
    }

    @NotNull
    public final ArrayList<Account> getServiceAddresses() {
        return (ArrayList<Account>) TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    // Each call queries the database; a failed task yields the empty fallback
                    // list.
                    return (ArrayList) instance.getDatabase().settingDao().getAll();
                },
                new ArrayList());
    }

    public final void saveServiceAddress(@NotNull Account serviceAddress) {
        Intrinsics.checkNotNullParameter(serviceAddress, "serviceAddress");
        TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    instance.getDatabase().settingDao().insertAll(CollectionsKt.arrayListOf(serviceAddress));
                    return Unit.INSTANCE;
                },
                Unit.INSTANCE);
        String serviceAccountNumber = serviceAddress.getServiceAccountNumber();
        Account selectedAddress2 = getSelectedAddress();
        // When the saved account has the selected account's number, the field takes the new object
        // so later reads see its updated values.
        if (Intrinsics.areEqual(serviceAccountNumber, selectedAddress2 != null ? selectedAddress2.getServiceAccountNumber() : null)) {
            selectedAddress = serviceAddress;
        }
    }

    // Marks the given address as the only default/selected one and stores the updated list.
    public final void selectAddress(@NotNull Account address) {
        Intrinsics.checkNotNullParameter(address, "address");
        // Cached read rights are emptied so the next canRead loads them again.
        ReadRightRoleCache.INSTANCE.clearReadRightRoles();
        selectedAddress = address;
        ArrayList<Account> serviceAddresses = getServiceAddresses();
        Iterator<Account> it = serviceAddresses.iterator();
        while (it.hasNext()) {
            Account next = it.next();
            String serviceAccountNumber = next.getServiceAccountNumber();
            Account account = selectedAddress;
            Intrinsics.checkNotNull(account);
            // Example: stored [A default, B] and selecting B leaves A with default and selected
            // false, and B with both true. If no stored account has B's number, none stays
            // default.
            next.setDefaultAccount(Intrinsics.areEqual(serviceAccountNumber, account.getServiceAccountNumber()));
            next.setSelected(next.isDefaultAccount());
        }
        saveAddresses(serviceAddresses);
        EventBus.INSTANCE.send(0);
    }

    public final void updateSelectedAddress(@NotNull Account address) {
        Intrinsics.checkNotNullParameter(address, "address");
        // Only the field changes; the stored default and selected flags are left as they were.
        selectedAddress = address;
        EventBus.INSTANCE.send(0);
    }

    /** The stored service accounts, for Kotlin callers of the class. */
    public static ArrayList<Account> getAccounts() { return INSTANCE.getServiceAddresses(); }
}
