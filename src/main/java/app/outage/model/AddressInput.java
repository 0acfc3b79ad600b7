/*
 * Holds an address form's street, city and zip as non-null strings and turns them into input for
 * the FormValidator base. getValidations wraps the current street and zip, each in a
 * ValidationInput, and loads fresh rules from getStreetValidators and getZipValidators, so values
 * set later need another call. City takes part in no rule. isComplete and toString read the same
 * fields without running any validation.
 */
package app.outage.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.error.ValidationRule;
import app.validation.ValidationInput;
import app.form.FormValidator;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import app.validation.LengthRangeValidator;
import app.validation.NotEmptyValidator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AddressInput extends FormValidator implements Serializable {
    @NotNull
    private String street = "";
    @NotNull
    private String city = "";
    @NotNull
    private String zip = "";


    @NotNull
    public final String getCity() {
        return city;
    }

    @NotNull
    public final String getStreet() {
        return street;
    }

    @NotNull
    public final ArrayList<ValidationRule> getStreetValidators() {
        return CollectionsKt.arrayListOf(new ValidationRule[]{
                new NotEmptyValidator("Please enter street name.")
        });
    }

    @NotNull
    public final String getZip() {
        return zip;
    }

    /**
     * Passes the zip length from StringResources as both bounds of LengthRangeValidator, so the
     * range spans that one length; the empty check comes first in the list.
     */
    @NotNull
    public final ArrayList<ValidationRule> getZipValidators() {
        return CollectionsKt.arrayListOf(new ValidationRule[]{
                new NotEmptyValidator("Please enter Zip Code."),
                // 8 marks the defaulted fourth parameter; the last argument is the default-arguments marker
                new LengthRangeValidator(
                        StringResources.Companion.getZipLength(),
                        StringResources.Companion.getZipLength(),
                        "Please enter valid Zip Code.",
                        false,
                        8,
                        null)
        });

    }

    @Override
    @NotNull
    public List<ValidationRule> getValidations() {
        ArrayList<ValidationRule> list = new ArrayList<>();
        // Each ValidationInput receives the String held at this moment; since strings are
        // immutable, a later setStreet or setZip leaves these inputs unchanged.
        ValidationInput streetRule = new ValidationInput(street);
        ValidationInput zipRule = new ValidationInput(zip);


        for (ValidationRule rule : getStreetValidators()) {
            streetRule.addRule(rule);
        }

        for (ValidationRule rule : getZipValidators()) {
            zipRule.addRule(rule);
        }

        // The street entry is added before the zip entry, so the returned list is always street
        // then zip, each with its rules in getter order.
        list.add(streetRule);
        list.add(zipRule);
        return list;

    }

    private boolean autoFillEnabled;

    public final boolean isAutoFillEnabled() {
        return autoFillEnabled;
    }

    /** Checks the entered street and zip with the fields' validators, so their errors show at once. */
    public final void autoFill(android.content.Context context, ui.textfield.FieldValidator streetField, ui.textfield.FieldValidator zipField) {
        streetField.validate(street);
        zipField.validate(zip);
    }

    public final boolean isComplete() {
        // City is not required: street "12 Elm" with a city that fails isNotBlank and zip "12345"
        // counts as complete, while a street or zip failing isNotBlank makes it false.
        return ViewUtilsKt.isNotBlank(street) && ViewUtilsKt.isNotBlank(zip);
    }

    public final void setCity(@NotNull String city) {
        Intrinsics.checkNotNullParameter(city, "<set-?>");
        this.city = city;
    }

    public final void setStreet(@NotNull String street) {
        Intrinsics.checkNotNullParameter(street, "<set-?>");
        this.street = street;
    }

    public final void setZip(@NotNull String zip) {
        Intrinsics.checkNotNullParameter(zip, "<set-?>");
        this.zip = zip;
    }

    @NotNull
    public String toString() {
        // Trace with street "12 Elm", city "Ashford", zip "12345": "12 Elm" + "," + " Ashford," +
        // " " + "12345" gives "12 Elm, Ashford, 12345"; a city failing isNotBlank drops the middle
        // part, giving "12 Elm, 12345".
        return street + ',' + (ViewUtilsKt.isNotBlank(city) ? ' ' + city + ',' : "") + ' ' + zip;
    }
}
