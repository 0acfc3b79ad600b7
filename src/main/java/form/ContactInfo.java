/*
 * Holds a phone number, country and contact type while mirroring each change into a backing JSON
 * object, so that object carries the latest values. The factory attaches the JSON first and then
 * calls each setter, which writes the parsed values back into that same object. Until setJson is
 * called the setters only update the fields, because putField skips a null target.
 */
package form;

import com.pelnelio.scm.module.registration.model.ContactType;
import com.pelnelio.scm.module.registration.model.Country;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContactInfo {
  public static final ContactInfoFactory factory = new ContactInfoFactory(null);
  
  private ContactType contactType;
  
  private Country country;
  
  private JSONObject json;
  
  private String phoneNumber = "";
  
  /**
   * A JSONException from put is printed and swallowed, so a failed write leaves the field changed
   * but the JSON unchanged.
   */
  private final void putField(JSONObject target, String key, Object value) {
    if (target != null)
      try {
        target.put(key, value);
      } catch (JSONException e) {
        e.printStackTrace();
      }  
  }
  
  public final ContactType getContactType() {
    return this.contactType;
  }
  
  public final Country getCountry() {
    return this.country;
  }
  
  public final JSONObject getJson() {
    return this.json;
  }
  
  public final String getNumber() { return getPhoneNumber(); }

  public final String getValue() { return getPhoneNumber(); }

  public final String getPhoneNumber() {
    return this.phoneNumber;
  }
  
  public final void setContactType(ContactType value) {
    this.contactType = value;
    JSONObject jSONObject = this.json;
    ContactType contactType = value;
    // With a null contact type, null is passed to put, which in org.json removes the "contactType"
    // key rather than storing a null; setCountry behaves the same for "country".
    JSONObject jSONObject1 = (contactType != null) ? contactType.getJsonObject() : null;
    putField(jSONObject, "contactType", jSONObject1);
  }
  
  public final void setCountry(Country value) {
    this.country = value;
    JSONObject jSONObject = this.json;
    Country country = value;
    JSONObject jSONObject1 = (country != null) ? country.getJsonObject() : null;
    putField(jSONObject, "country", jSONObject1);
  }
  
  public final void setJson(JSONObject jsonObject) {
    this.json = jsonObject;
  }
  
  public final void setPhoneNumber(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    this.phoneNumber = value;
    putField(this.json, "phoneNumber", value);
  }
  
  public static final class ContactInfoFactory {
    private ContactInfoFactory() {}
    
    public ContactInfoFactory(DefaultConstructorMarker marker) {
      this();
    }
    
    public final ContactInfo create(JSONObject jsonObject) {
      if (jsonObject == null)
        jsonObject = new JSONObject(); 
      ContactInfo contactInfo = new ContactInfo();
      // The JSON must be attached before the setters below run, or none of their values would be
      // written into it.
      contactInfo.setJson(jsonObject);
      String str = jsonObject.optString("phoneNumber");
      Intrinsics.checkNotNullExpressionValue(str, "innerJsonObject.optString(\"phoneNumber\")");
      contactInfo.setPhoneNumber(str);
      contactInfo.setCountry(Country.CREATOR.fromJson(jsonObject.optJSONObject("country")));
      contactInfo.setContactType(ContactType.CREATOR.fromJson(jsonObject.optJSONObject("contactType")));
      return contactInfo;
    }
  }
}
