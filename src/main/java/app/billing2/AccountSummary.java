/*
 * Mutable holder pairing a selected bank account and payment method with a list of bank accounts
 * and an active flag; it parses nothing itself, and callers fill it through setters.
 */
package app.billing2;

import app.billpay.BankAccount;
import app.billpay.PaymentMethod;
import java.util.ArrayList;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountSummary {
  @NotNull public static final Companion Companion = new Companion(null);
  
  @Nullable private BankAccount accountType;
  
   public final BankAccount getAccountType() {
		return accountType;
}
   public final void setAccountType(BankAccount accountType) {
		this.accountType = accountType;
}
@NotNull private String name = "";
  
   public final String getName() {
		return name;
}
@NotNull private String description = "";
  
/**
 * Created empty in the constructor; getItems returns this same list object, so callers add and
 * remove entries on it directly.
 */
@NotNull private ArrayList<BankAccount> items ;

public final ArrayList<BankAccount> getItems() {
		return items;
}

@Nullable private PaymentMethod accountStatus;
  public final PaymentMethod getAccountStatus() {
		return accountStatus;
}
public final void setAccountStatus(PaymentMethod accountStatus) {
		this.accountStatus = accountStatus;
}
/**
 * False until setActive is called.
 */
private boolean active;
   public final boolean isActive() {
		return active;
}

    public final void setActive(boolean active) {
		this.active = active;
}

	/**
	 * Holds no members; its marker constructor ignores its argument.
	 */
	public static final class Companion {
	    private Companion() {}

	    public Companion(DefaultConstructorMarker marker) {
	        this();
	    }
	  }

   public AccountSummary(){
	   this.items = new  ArrayList<BankAccount>(0);
}
}
