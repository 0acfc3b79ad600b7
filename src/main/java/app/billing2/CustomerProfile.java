/*
 * Holds a customer's name and address parts as strings parsed from JSON and formats them for
 * display. The nested parser copies twenty keys into a fresh instance, some under different names.
 * getStreetLine, getMailingAddress and toString choose the PO box over house number and street
 * when it is non-blank. getAddressType and getFullName read the text type code as an integer: 1 or
 * 2 picks residential or commercial wording, or a personal name or nameOrg1. Every field starts
 * empty and the setters reject null, so the formatters never see null.
 */
package app.billing2;

import app.util.ViewUtilsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class CustomerProfile {
  /**
   * Shared parser with no fields; the marker constructor it uses ignores its argument.
   */
  @NotNull public static final CustomerProfileParser parser = new CustomerProfileParser(null);
  @NotNull private String vkonto = "";
  
  @NotNull private String gpart = "";
  
  @NotNull private String addrNumber = "";
  
  @NotNull private String houseNum1 = "";
  
  @NotNull private String street = "";
  
  /**
   * When non-blank, this replaces house number and street in getStreetLine, getMailingAddress and
   * toString.
   */
  @NotNull private String poBox = "";
  
  @NotNull private String city1 = "";
  
  @NotNull private String houseNum2 = "";
  
  @NotNull private String country = "";
  
  @NotNull private String email = "";
  
  @NotNull private String adId = "";
  
  /**
   * Also returned by getPhone.
   */
  @NotNull private String primary = "";
  
  @NotNull private String firstName = "";
  
  @NotNull private String lastName = "";
  
  @NotNull private String middleName = "";
  
  /**
   * Not read by parse, so it stays empty unless setAlternateFirstName is called; when non-blank,
   * getFullName uses it in place of firstName.
   */
  @NotNull private String alternateFirstName = "";
  
  @NotNull private String postCode1 = "";
  
  @NotNull private String region = "";
  
  /**
   * A numeric code kept as text. getAddressType and getFullName parse it with different fallbacks,
   * 1 and 0. So a type that falls back to its default reads as "Residential" but yields an empty
   * full name.
   */
  @NotNull private String type = "";
  
  @NotNull private String timeZone = "";
  
  @NotNull private String nameOrg1 = "";
  
  @NotNull 
  public final String getVkonto() {
    return this.vkonto;
  }
  
  @NotNull 
  public final String getGpart() {
    return this.gpart;
  }
  
  @NotNull 
  public final String getHouseNum1() {
    return this.houseNum1;
  }
  
  @NotNull 
  public final String getStreet() {
    return this.street;
  }
  
  @NotNull 
  public final String getPoBox() {
    return this.poBox;
  }
  
  @NotNull 
  public final String getCity1() {
    return this.city1;
  }
  
  @NotNull 
  public final String getHouseNum2() {
    return this.houseNum2;
  }
  
  /**
   * Second name for houseNum2; both getters return the same field.
   */
  @NotNull 
  public final String getUnitNumber() {
    return this.houseNum2;
  }
  
  @NotNull 
  public final String getCountry() {
    return this.country;
  }
  
  @NotNull 
  public final String getEmail() {
    return this.email;
  }
  
  @NotNull 
  public final String getPrimary() {
    return this.primary;
  }
  /**
   * getPhone, getAddressLine1 and getHouseNumber are further aliases for primary, poBox and
   * houseNum1, so a setter change shows up under both names.
   */
  public final String getPhone() { return this.primary; }
  public final String getAddressLine1() { return this.poBox; }
  public final String getHouseNumber() { return this.houseNum1; }
  
  @NotNull 
  public final String getLastName() {
    return this.lastName;
  }
  
  @NotNull 
  public final String getAlternateFirstName() {
    return this.alternateFirstName;
  }
  
  @NotNull 
  public final String getPostCode1() {
    return this.postCode1;
  }
  
  @NotNull 
  public final String getRegion() {
    return this.region;
  }
  
  @NotNull 
  public final String getType() {
    return this.type;
  }
  
  @NotNull public final String getAddressType() {
    // Only codes 1 and 2 map to labels; any other integer, such as 3 or 0, gives an empty string.
    int type = ViewUtilsKt.parseIntOrDefault(this.type, 1);
    return (type == 1) ? "Residential" : ((type == 2) ? "Commercial" : "");
  }
  
  
  
  @NotNull public final String getStreetLine() {
    String streetLine;
    // With no PO box, the house number and street are joined by one space and then trimmed. So
    // "12" with an empty street gives "12", and an empty house number with street "Main St" gives
    // "Main St".
    if (ViewUtilsKt.isBlank(this.poBox)) {
      streetLine = this.houseNum1 + ' ' + (ViewUtilsKt.isNotBlank(this.street) ? this.street : "");
      streetLine = StringsKt.trim((CharSequence) streetLine).toString();
    } else {
      // A non-blank PO box is returned untrimmed, and the house number and street are ignored.
      streetLine = this.poBox;
    }
    return streetLine;
  }
  
  public final void setVkonto(@NotNull  String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.vkonto = value;
    }

    public final void setAddrNumber(@NotNull  String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.addrNumber = value;
    }

    public final void setHouseNum1(@NotNull  String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.houseNum1 = value;
    }

    public final void setStreet(@NotNull  String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.street = value;
    }

    public final void setEmail(@NotNull  String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.email = value;
    }

    public final void setAdId(@NotNull  String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.adId = value;
    }

    public final void setPrimary(@NotNull  String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.primary = value;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.firstName = value;
    }

    public final void setLastName(@NotNull  String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.lastName = value;
    }

    public final void setMiddleName(@NotNull  String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.middleName = value;
    }

    public final void setAlternateFirstName(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.alternateFirstName = value;
    }

    public final void setGpart(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.gpart = value;
    }

    public final void setHouseNum2(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.houseNum2 = value;
    }

    public final void setCountry(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.country = value;
    }

    public final void setTimeZone(@NotNull  String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.timeZone = value;
    }

    public final void setPostCode1(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.postCode1 = value;
    }

    public final void setRegion(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.region = value;
    }

    public final void setType(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.type = value;
    }

    public final String getNameOrg1() {
        return this.nameOrg1;
    }

    public final void setNameOrg1(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.nameOrg1 = value;
    }

    public final void setPoBox(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.poBox = value;
    }

    public final void setCity1(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.city1 = value;
    }
  
  @NotNull 
  public final String getFullName() {
    String fullName = "";
    // Fallback 0 here sends a type that does not parse to the else branch, which returns no name
    // at all.
    int type = ViewUtilsKt.parseIntOrDefault(this.type, 0);
    if (type == 1) {
      StringBuilder sb = new StringBuilder();
      // The alternate first name wins whenever it is non-blank. Middle and last names are added
      // with a leading space only when non-blank, so first "A", middle "" and last "B" give "A B".
      sb.append(
    	ViewUtilsKt.isNotBlank( alternateFirstName)? alternateFirstName : firstName);
      if (ViewUtilsKt.isNotBlank(this.middleName)) {
        sb.append(" " + this.middleName);
      }
      if (ViewUtilsKt.isNotBlank(this.lastName)) {
        sb.append(" " + this.lastName);
      }
      fullName = sb.toString();
    }
    else if (type == 2) {
      // For type 2 only nameOrg1 is used; the personal name fields are ignored.
      fullName = this.nameOrg1;
    }
    else {
      return "";
    }
    // The type 1 text always starts with the chosen first name even when that is blank, so first
    // "" and last "B" give " B" before this final trimOrEmpty call.
    return ViewUtilsKt.trimOrEmpty(fullName);
  }
  
  @NotNull 
  public final String getMailingAddress() {
    // Unlike getStreetLine, nothing is trimmed or skipped here: blank parts leave their separators
    // in place, and the street is appended even when blank. The street part is followed by
    // comma-separated city and region, then a space and the postcode.
    return (((ViewUtilsKt.isBlank(this.poBox)) ? (this.houseNum1 + " " + this.street) : this.poBox) + ", " + this.city1 + ", " + this.region + ' ' + this.postCode1);
  }
  
  @Override
  @NotNull public String toString() {
    // Same street choice as getMailingAddress, but it adds the country and puts a comma and space
    // between every part, including between region and postcode.
    return (((ViewUtilsKt.isBlank(this.poBox)) ? (this.houseNum1 + " " + this.street) : this.poBox) + ", " + this.city1 + ", " + this.region + ", " + this.country + ", " + this.postCode1);
  }
  
  /**
   * Stateless parser; each parse call returns a new instance.
   */
  public static final class CustomerProfileParser {
    private CustomerProfileParser() {}
    
    @NotNull 
    public final CustomerProfile parse(@NotNull JSONObject jsonObject) {
      Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
      CustomerProfile customerProfile = new CustomerProfile();
      // Every key falls back to an empty string when missing, so parse does not fail on absent
      // fields.
      String value = jsonObject.optString("vkonto");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"vkonto\")");
      customerProfile.setVkonto(value);
      value = jsonObject.optString("gpart");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"gpart\")");
      customerProfile.setGpart(value);
      // Some JSON key names differ from field names: lowercase "addrnumber" feeds addrNumber,
      // "name1" firstName, "nameLast" lastName and "namemiddle" middleName. Keys are
      // case-sensitive, so respelling one breaks that mapping.
      value = jsonObject.optString("addrnumber");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"addrnumber\")");
      customerProfile.setAddrNumber(value);
      value = jsonObject.optString("houseNum1");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"houseNum1\")");
      customerProfile.setHouseNum1(value);
      value = jsonObject.optString("street");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"street\")");
      customerProfile.setStreet(value);
      value = jsonObject.optString("city1");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"city1\")");
      customerProfile.setCity1(value);
      value = jsonObject.optString("country");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"country\")");
      customerProfile.setCountry(value);
      value = jsonObject.optString("email");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"email\")");
      customerProfile.setEmail(value);
      value = jsonObject.optString("primary");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"primary\")");
      customerProfile.setPrimary(value);
      value = jsonObject.optString("name1");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"name1\")");
      customerProfile.setFirstName(value);
      value = jsonObject.optString("nameLast");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"nameLast\")");
      customerProfile.setLastName(value);
      value = jsonObject.optString("namemiddle");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"namemiddle\")");
      customerProfile.setMiddleName(value);
      value = jsonObject.optString("postCode1");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"postCode1\")");
      customerProfile.setPostCode1(value);
      value = jsonObject.optString("region");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"region\")");
      customerProfile.setRegion(value);
      value = jsonObject.optString("type");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"type\")");
      customerProfile.setType(value);
      value = jsonObject.optString("timeZone");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"timeZone\")");
      customerProfile.setTimeZone(value);
      // This is the value getFullName returns for type 2.
      value = jsonObject.optString("nameOrg1");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"nameOrg1\")");
      customerProfile.setNameOrg1(value);
      value = jsonObject.optString("poBox");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"poBox\")");
      customerProfile.setPoBox(value);
      value = jsonObject.optString("houseNum2");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"houseNum2\")");
      customerProfile.setHouseNum2(value);
      value = jsonObject.optString("adId");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"adId\")");
      customerProfile.setAdId(value);
      return customerProfile;
    }
    public CustomerProfileParser(DefaultConstructorMarker marker) { this(); }
  }
}
