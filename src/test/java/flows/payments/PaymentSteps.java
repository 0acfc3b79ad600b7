package flows.payments;

import android.view.View;
import android.view.ViewGroup;

import com.pelnelio.scm.AppRunner;

/** Steps the payment tests share: sign pat.doe in through the app's start, tap what a user taps. */
final class PaymentSteps {
    private PaymentSteps() {
    }

    static AppRunner signIn() throws Exception {
        return new AppRunner().signIn("pat.doe", "Sunny#2024");
    }

    /** Returns to the caller as Android does when the current screen finishes: its result reaches the caller, which resumes. */
    static AppRunner back(AppRunner app, android.app.Activity caller) throws Exception {
        org.robolectric.shadows.ShadowActivity done = org.robolectric.Shadows.shadowOf(app.current);
        org.robolectric.android.controller.ActivityController<?> shown = AppRunner.controller(caller).pause();
        org.robolectric.Shadows.shadowOf(caller).receiveResult(app.current.getIntent(), done.getResultCode(), done.getResultIntent());
        shown.resume();
        app.current = caller;
        return app.settle();
    }

    /** On the bank form: the first account type, a routing number, the holder, a nickname and the account number twice. */
    static AppRunner fillBank(AppRunner app, String holder, String accountNumber) throws Exception {
        press(app.current.findViewById(com.pelnelio.swg.R.id.eltAccountType));
        app.settle();
        androidx.recyclerview.widget.RecyclerView types = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.pelnelio.swg.R.id.rvOptionItem);
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.settle();
        AppRunner.type(app.current.findViewById(com.pelnelio.swg.R.id.eltRoutingNumber), "121000358");
        AppRunner.type(app.current.findViewById(com.pelnelio.swg.R.id.eltAccountHolderName), holder);
        AppRunner.type(app.current.findViewById(com.pelnelio.swg.R.id.eltBankName), "Rainy Day Savings");
        AppRunner.type(app.current.findViewById(com.pelnelio.swg.R.id.eltBankAccountNumber), accountNumber);
        AppRunner.type(app.current.findViewById(com.pelnelio.swg.R.id.eltConfirmBAN), accountNumber);
        return app;
    }

    /** Clicks the view, or the first view inside it that listens for clicks (a field's inner text). */
    static boolean press(View view) {
        if (view.hasOnClickListeners()) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (press(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }
}
