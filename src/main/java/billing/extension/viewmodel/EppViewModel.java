/*
 * Starts Epp eligibility, update and mail requests on a lazily built billing client, and sends
 * user behaviour tickets through a lazily built user client. onResponse routes a Success by
 * request tag to one of three LiveData fields, keeping data only when it has the expected type. A
 * Failure goes either to the event bus or, as an ApiError, to the inherited mutable state.
 */
package billing.extension.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.viewmodel.BaseViewModel;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.billing2.EnrollmentInfo;
import app.billing.api.BillingApiClient;
import events.EventBus;
import java.util.HashMap;
import app.network3.ApiError;
import app.model.Result;
import app.form.TicketCategory;
import app.userapi.UserApiClient;

public final class EppViewModel extends BaseViewModel {
   private final Lazy accountRepository$delegate;
   private final Lazy behaviourRepository$delegate;
   private final MutableLiveData<EnrollmentInfo> eppEligibilityLive;
   private final MutableLiveData<Boolean> eppMailLive;
   private final MutableLiveData<Boolean> eppUpdateLive;

   public EppViewModel() {
      this.behaviourRepository$delegate = LazyKt.lazy(() -> new UserApiClient(this));
      this.accountRepository$delegate = LazyKt.lazy(() -> new BillingApiClient(this));
      this.eppEligibilityLive = new MutableLiveData<>();
      this.eppUpdateLive = new MutableLiveData<>();
      this.eppMailLive = new MutableLiveData<>();
   }

   // Applies the default values for the parameters whose bits are set in mask.
   public static void createTicket$default(EppViewModel viewModel, String accountNumber, String utilityAccountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap attributes, HashMap customAttributes, String ticketNotes, String premiseId, boolean flag, int mask, Object marker) {
      // Bits follow parameter position from bit 5 (32) for attributes to bit 9 (512) for flag;
      // lower bits are not checked. For example, mask 544 (32 + 512) nulls attributes, sets flag
      // to false and leaves the rest as passed.
      if ((mask & 32) != 0) {
         attributes = null;
      }

      if ((mask & 64) != 0) {
         customAttributes = null;
      }

      if ((mask & 128) != 0) {
         ticketNotes = "";
      }

      if ((mask & 256) != 0) {
         premiseId = "";
      }

      if ((mask & 512) != 0) {
         flag = false;
      }

      viewModel.createTicket(accountNumber, utilityAccountNumber, moduleName, screenName, userBehaviour, attributes, customAttributes, ticketNotes, premiseId, flag);
   }

   private final BillingApiClient getAccountRepository() {
      return (BillingApiClient)this.accountRepository$delegate.getValue();
   }

   private final UserApiClient getBehaviourRepository() {
      return (UserApiClient)this.behaviourRepository$delegate.getValue();
   }

   @Override
   public void onResponse(String requestTag, Result<? extends Object> result) {
      if (result instanceof Result.Success) {
         if (requestTag != null) {
            // The null check above keeps hashCode from throwing. The tag is first narrowed by its
            // String hash, and each branch then confirms with equals, so a different tag with the
            // same hash still returns without publishing. The three hash constants guard
            // SEND_EPP_MAIL, UPDATE_EPP and CHECK_EPP_ELIGIBILITY in that order of testing.
            int hashCode = requestTag.hashCode();
            MutableLiveData target;
            Object value;
            Result.Success success;
            if (hashCode != -1015519352) {
               if (hashCode != 190438543) {
                  if (hashCode != 599094748 || !requestTag.equals("CHECK_EPP_ELIGIBILITY")) {
                     return;
                  }

                  success = (Result.Success)result;
                  // Only an EnrollmentInfo reaches eppEligibilityLive; any other data is dropped.
                  if (!(success.getData() instanceof EnrollmentInfo)) {
                     return;
                  }

                  target = this.eppEligibilityLive;
                  value = (EnrollmentInfo)success.getData();
               } else {
                  if (!requestTag.equals("UPDATE_EPP")) {
                     return;
                  }

                  success = (Result.Success)result;
                  if (!(success.getData() instanceof Boolean)) {
                     return;
                  }

                  target = this.eppUpdateLive;
                  value = (Boolean)success.getData();
               }
            } else {
               if (!requestTag.equals("SEND_EPP_MAIL")) {
                  return;
               }

               success = (Result.Success)result;
               if (!(success.getData() instanceof Boolean)) {
                  return;
               }

               target = this.eppMailLive;
               value = (Boolean)success.getData();
            }

            target.setValue(value);
         }
      } else if (result instanceof Result.Failure) {
         Result.Failure failure = (Result.Failure)result;
         // Status 106 goes to the event bus instead of the error state.
         if (failure.getStatusCode() == 106) {
            EventBus.INSTANCE.send(14);
         } else {
            // Other failures pass the error code, not a message, as the ApiError's second
            // argument, along with the tag and status code. A Result that is neither kind is
            // ignored.
            this.getMutableState().setValue(new ApiError(requestTag, failure.getErrorCode(), failure.getStatusCode(), (String)null, 8, null));
         }
      }

   }

   /**
    * onResponse publishes an EnrollmentInfo result for this tag, which is read through
    * getEppEligibility.
    */
   public final void checkEppEligibility(String accountNumber) {
      this.getAccountRepository().getEqualPaymentPlanEligibility("CHECK_EPP_ELIGIBILITY", accountNumber);
   }

   public final void createTicket(String accountNumber, String utilityAccountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap<String, Object> attributes, HashMap<String, Object> customAttributes, String ticketNotes, String premiseId, boolean flag) {
      // The client takes screenName after ticketNotes, no request tag is passed, and the trailing
      // false, 1024 and null are fixed.
      UserApiClient.submitUserBehaviourWithDefaults(this.getBehaviourRepository(), accountNumber, utilityAccountNumber, moduleName, userBehaviour, attributes, customAttributes, ticketNotes, screenName, premiseId, flag, false, 1024, (Object)null);
   }

   public final LiveData<EnrollmentInfo> getEppEligibility() {
      return this.eppEligibilityLive;
   }

   public final LiveData<Boolean> getEppUpdate() {
      return this.eppUpdateLive;
   }

   public final LiveData<Boolean> getEppMail() {
      return this.eppMailLive;
   }

   public final void sendEppMail(String accountNumber, int option, String userid, String email) {
      // A Boolean result under SEND_EPP_MAIL sets eppMailLive.
      this.getAccountRepository().sendEppEmail("SEND_EPP_MAIL", accountNumber, option, userid, email);
   }

   public final void updateEpp(String accountNumber, int status) {
      // A Boolean result under UPDATE_EPP sets eppUpdateLive.
      this.getAccountRepository().setEppByAccountNumber("UPDATE_EPP", accountNumber, status);
   }
}
