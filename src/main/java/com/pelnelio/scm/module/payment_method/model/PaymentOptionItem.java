/*
 * A chooser option for one payment type, held as two strings: the option id (paymentOptionType)
 * and the title. The subtitle is always null. For Parcelable support, writeToParcel writes the
 * type and then the title, and the Parcel constructor reads them back in that same order, so the
 * two must change together.
 */
package com.pelnelio.scm.module.payment_method.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnelio.scm.application.chooser.OptionItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentOptionItem extends OptionItem {

    private final String paymentOptionType;
    private final String title;

    public static final PaymentOptionItem.Creator CREATOR = new PaymentOptionItem.Creator(null);

	// Reads the next string, mapping null to an empty string.
	private static String readNonNull(
	        Parcel parcel
	        ) {
		// A field written as null comes back as an empty string, so a round trip through a Parcel
		// does not keep null.
		String value = parcel.readString();
		return (value == null) ? "" : value;
	}

	public PaymentOptionItem(
	        Parcel parcel
	        ) {
	    // Java evaluates arguments left to right, so the first read fills paymentOptionType and
	    // the second fills title, matching the write order.
	    this(
	            readNonNull(parcel),
				readNonNull(parcel)
	            );

	}

    public PaymentOptionItem(
            String paymentOptionType, String title
    ) {
        super();

        this.paymentOptionType = paymentOptionType;
        this.title = title;
    }

	@Override
	public String getOptionId() {
		return this.paymentOptionType;
	}

	@Override
	public String getSubtitle() {
		// Payment options never show a subtitle line.
		return null;
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	@Override
	public int describeContents() {
		// 0 reports that no file descriptors are written to the Parcel.
		return 0;
	}

	@Override
	public void writeToParcel(
	        Parcel dest, int flags
	) {
		Intrinsics.checkNotNullParameter(dest, "parcel");
		dest.writeString(this.paymentOptionType);
		dest.writeString(this.title);
	}

	public static final class Creator implements Parcelable.Creator<PaymentOptionItem> {

		@Override
		public PaymentOptionItem createFromParcel(
		        Parcel source
		) {
			Intrinsics.checkNotNullParameter(source, "parcel");
			// Delegates to the Parcel constructor, which does the field reads.
			return new PaymentOptionItem(source);
		}

		@Override
		public PaymentOptionItem[] newArray(
		        int size
		) { return new PaymentOptionItem[size]; }

		private Creator() {}

		public Creator(DefaultConstructorMarker $constructor_marker) { this(); }
	}
}
