/*
 * Keeps the typed text and a service address of an input together with a backing JSON object that
 * every setter updates. The factory attaches the JSON before calling the setters, so the values
 * read from it are written straight back, and getMapValue then hands out that same live object.
 */
package form;

import app.model.ServiceAddress;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class FormInput {
  public static final FormInputFactory factory;
  
  private ServiceAddress address;
  
  private JSONObject json;
  
  private String enteredText = "";
  
  static {
    factory = new FormInputFactory(null);
  }
  
  /**
   * A null target skips the write; a JSONException from put is only printed, leaving the field set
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
  
  public final String getEnteredText() {
    return this.enteredText;
  }
  
  public final JSONObject getJson() {
    return this.json;
  }
  
  public final ServiceAddress getAddress() {
    return this.address;
  }
  
  public final void setEnteredText(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    this.enteredText = value;
    putField(this.json, "enteredText", value);
  }
  
  public final void setJson(JSONObject address) {
    this.json = address;
  }
  
  public final void setAddress(ServiceAddress value) {
    this.address = value;
    JSONObject jSONObject = this.json;
    ServiceAddress serviceAddress = value;
    JSONObject jSONObject1 = (serviceAddress != null) ? serviceAddress.getRawJson() : null;
    // A missing address, or one whose raw JSON is null, is stored as an empty object, so after
    // create the "propertyAddress" key is present.
    if (jSONObject1 == null)
      jSONObject1 = new JSONObject(); 
    putField(jSONObject, "propertyAddress", jSONObject1);
  }
  
  public static final class FormInputFactory {
    private FormInputFactory() {}
    
    public FormInputFactory(DefaultConstructorMarker marker) {
      this();
    }
    
    public final FormInput create(JSONObject jsonObject) {
      if (jsonObject == null)
        jsonObject = new JSONObject(); 
      FormInput formInput = new FormInput();
      // Attaching first is what makes the two setter calls below write into jsonObject.
      formInput.setJson(jsonObject);
      String str = jsonObject.optString("enteredText");
      Intrinsics.checkNotNullExpressionValue(str, "innerJsonObject.optString(\"enteredText\")");
      formInput.setEnteredText(str);
      formInput.setAddress(ServiceAddress.Companion.parse(jsonObject.optJSONObject("propertyAddress")));
      return formInput;
    }
  }
  public final void setServiceAddress(ServiceAddress value) { setAddress(value); }
  public final JSONObject getMapValue() { return getJson(); }
}
