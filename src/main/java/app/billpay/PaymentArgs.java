/*
 * Packs and unpacks screen arguments under fixed string keys in an Android Bundle or Intent. The
 * arguments are a payment method, an action code, a method visibility, a module origin and an
 * account type. The create methods and the get methods must use identical key strings, because the
 * readers look values up by name; renaming the key on one side leaves the other side reading its
 * fallback. Every reader accepts a null Bundle and returns its own fallback in that case.
 */
package app.billpay;

import android.content.Intent;
import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PaymentArgs {

    public static final Companion Companion = new Companion(null);

    // Static forms of the Companion readers, for the Kotlin callers.
    public static int getAction(Bundle b) { return Companion.getAction(b); }
    public static int getMethodVisibility(Bundle b) { return Companion.getMethodVisibility(b); }
    public static int getModuleFrom(Bundle b) { return Companion.getModuleFrom(b); }
    public static PaymentMethod getPaymentMethodData(Bundle b) { return Companion.getPaymentMethodData(b); }
    public static boolean hasPaymentMethodData(Bundle b) { return Companion.hasPaymentMethodData(b); }
    public static Intent createIntentLite(PaymentMethod m) { return Companion.createIntent(m); }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Bits in mask choose which arguments are replaced by defaults: bit 4 sets
         * methodVisibility to 3 and bit 8 sets moduleFrom to 0; other bits change nothing.
         * Example: mask 12 with visibility 7 and module 5 builds a bundle holding 3 and 0.
         */
        public static Bundle createBundle$default(Companion companion, PaymentMethod paymentMethod, int action, int methodVisibility, int moduleFrom, int accountType, int mask, Object marker) {
            if ((mask & 4) != 0) {
                methodVisibility = 3;
            }
            if ((mask & 8) != 0) {
                moduleFrom = 0;
            }
            return companion.createBundle(paymentMethod, action, methodVisibility, moduleFrom, accountType);
        }

        /**
         * Sets only the action and the account type. Reading this bundle, getMethodVisibility
         * returns 3, getModuleFrom returns 0 and hasPaymentMethodData returns false.
         */
        public final Bundle createAccountBundle(int action, int accountType) {
            Bundle bundle = new Bundle();
            bundle.putInt("com.pelnelio.scm.ACTION", action);
            bundle.putInt("com.pelnelio.scm.ACCOUNT_TYPE", accountType);
            return bundle;
        }

        public final Intent createIntent(PaymentMethod paymentMethod) {
            Intent intent = new Intent();
            intent.putExtra("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentMethod);
            return intent;
        }

        /**
         * A null Bundle gives 1. A Bundle without the key gives Bundle.getInt's default of 0, so
         * the two absent cases differ.
         */
        public final int getAccountType(Bundle bundle) {
            return bundle != null ? bundle.getInt("com.pelnelio.scm.ACCOUNT_TYPE") : 1;
        }

        /**
         * Same split as getAccountType: 1 for a null Bundle, 0 when the key is missing.
         */
        public final int getAction(Bundle bundle) {
            return bundle != null ? bundle.getInt("com.pelnelio.scm.ACTION") : 1;
        }

        /**
         * Returns null for a null Bundle or a missing key. The cast assumes the stored parcelable
         * is a PaymentMethod.
         */
        public final PaymentMethod getPaymentMethodData(Bundle bundle) {
            return bundle != null ? (PaymentMethod) bundle.getParcelable("com.pelnelio.scm.PAYMENT_METHOD_DATA") : null;
        }

        public final int getModuleFrom(Bundle bundle) {
            return bundle != null ? bundle.getInt("com.pelnelio.scm.MODULE_FROM") : 0;
        }

        /**
         * Passing 3 as the getInt fallback makes a missing key and a null Bundle both yield 3, the
         * same value createBundle$default uses.
         */
        public final int getMethodVisibility(Bundle bundle) {
            return bundle != null ? bundle.getInt("com.pelnelio.scm.METHOD_VISIBILITY", 3) : 3;
        }

        public final boolean hasPaymentMethodData(Bundle bundle) {
            return getPaymentMethodData(bundle) != null;
        }

        /**
         * Removes only the payment method entry; the other keys stay in the bundle.
         */
        public final void clearPaymentMethodData(Bundle bundle) {
            if (bundle != null) {
                bundle.remove("com.pelnelio.scm.PAYMENT_METHOD_DATA");
            }
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Stores all five values. A null paymentMethod is stored as null, which makes
         * hasPaymentMethodData return false for this bundle.
         */
        public final Bundle createBundle(PaymentMethod paymentMethod, int action, int methodVisibility, int moduleFrom, int accountType) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentMethod);
            bundle.putInt("com.pelnelio.scm.ACTION", action);
            bundle.putInt("com.pelnelio.scm.METHOD_VISIBILITY", methodVisibility);
            bundle.putInt("com.pelnelio.scm.MODULE_FROM", moduleFrom);
            bundle.putInt("com.pelnelio.scm.ACCOUNT_TYPE", accountType);
            return bundle;
        }
    }
}
