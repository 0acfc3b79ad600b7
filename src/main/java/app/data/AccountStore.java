/*
 * Keeps the logged-in user in the table behind logInUserDao, running every DAO call inside a
 * Callable given to TaskRunner.runAndWait so that callers get a synchronous result. saveAccount
 * clears the table before inserting, so once it completes getFirstAccount returns the account it
 * just saved.
 */
package app.data;

import auth.User;

import kotlin.Unit;

import com.pelnelio.scm.application.GlobalAccess;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public final class AccountStore {
    public static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {}

    private static final Unit clearAccounts$lambda$0() {
        GlobalAccess.Companion companion = GlobalAccess.Companion;
        GlobalAccess instance = companion.getInstance();
        // Throws if GlobalAccess has no instance yet, so these stores must not be used before the
        // application instance exists.
        Intrinsics.checkNotNull(instance);
        instance.getDatabase().logInUserDao().deleteAll();
        return Unit.INSTANCE;
    }

    private static final User getFirstAccount$lambda$1() {
        GlobalAccess.Companion companion = GlobalAccess.Companion;
        GlobalAccess instance = companion.getInstance();
        Intrinsics.checkNotNull(instance);
        List all = instance.getDatabase().logInUserDao().getAll();
        // A null list and an empty list both map to null; when there are several rows, only the
        // first in getAll's order is returned.
        if (all == null || all.size() <= 0) {
            return null;
        }
        return (User) all.get(0);
    }

    private static final Unit saveAccount$lambda$2(User account) {
        // Clearing first means a save replaces the previously stored accounts rather than adding
        // to them.
        INSTANCE.clearAccounts();
        GlobalAccess.Companion companion = GlobalAccess.Companion;
        GlobalAccess instance = companion.getInstance();
        Intrinsics.checkNotNull(instance);
        instance.getDatabase().logInUserDao().insert(account);
        return Unit.INSTANCE;
    }

    public final void clearAccounts() {
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                Unit clearAccounts$lambda$0;
                clearAccounts$lambda$0 = AccountStore.clearAccounts$lambda$0();
                return clearAccounts$lambda$0;
            }
        };
        TaskRunner taskRunner = TaskRunner.INSTANCE;
        taskRunner.runAndWait(callable, Unit.INSTANCE);
    }

    public final User getFirstAccount() {
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                User firstAccount$lambda$1;
                firstAccount$lambda$1 = AccountStore.getFirstAccount$lambda$1();
                return firstAccount$lambda$1;
            }
        };
        TaskRunner taskRunner = TaskRunner.INSTANCE;
        // Returns whatever runAndWait yields, cast to User; the lookup itself returns null when
        // the table is empty.
        return (User) taskRunner.runAndWait(callable, (Object) null);
    }

    public final void saveAccount(final User account) {
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                Unit saveAccount$lambda$2;
                saveAccount$lambda$2 = AccountStore.saveAccount$lambda$2(account);
                return saveAccount$lambda$2;
            }
        };
        TaskRunner taskRunner = TaskRunner.INSTANCE;
        taskRunner.runAndWait(callable, Unit.INSTANCE);
    }
}
