/*
 * Models one node of a server-defined form, built recursively from JSON by its factory: scalar
 * settings, child fields from "data" and sub fields from "subForm", each list sorted by orderId.
 * The user's answer lives in savedResponses, where getFirstResponse creates a blank IdValue on
 * demand and setSingleResponse replaces it. getValidations, the FormValidator override, turns the
 * field into ValidationInput entries chosen by type, reading the current answer through
 * StringResources for autocomplete, select and phone fields and from the first response otherwise.
 */
package form;

import app.error.ValidationRule;
import app.form.FormValidator;
import app.model.ServiceAddress;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import app.validation.ValidationInput;

import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.module.registration.model.ContactType;
import com.pelnelio.scm.module.registration.model.Country;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FormField extends FormValidator {
  public static final FormFieldFactory factory = new FormFieldFactory(null);
  
  /**
   * Sort key for all three order comparators; the factory reads it from "orderId".
   */
  private int orderId;
  
  private ValidatedField validation;
  
  /**
   * Holds at most one IdValue here: replaceSavedResponse and setSingleResponse clear before
   * adding, and getFirstResponse adds only when the list is empty.
   */
  private final ArrayList<IdValue> savedResponses = new ArrayList<>();
  
  private String id = "";
  
  private String label = "";
  
  private String selectionLabel = "";
  
  /**
   * "label" holds only for a directly constructed field; the factory overwrites it with whatever
   * the JSON "type" gives.
   */
  private String type = "label";
  
  private String className = "";
  
  private String subFormId = "";
  
  private String parameterName = "";
  
  private String name = "";
  
  private String value = "";
  
  private String disclaimer = "";
  
  private boolean review;
  
  private String variant = "";
  
  private String subFormVisibility = "";
  
  private String listType = "";
  
  private String labelType = "";
  
  private String subFormSelectId = "";
  
  private boolean required;
  
  private boolean allCaps;
  
  private boolean editable;
  
  private boolean passwordIndicator;
  
  private boolean helpIcon;
  
  private boolean forceShowJsonErrors = true;
  
  private String helpMessage = "";
  
  private String icon = "phone";
  
  /**
   * children and subFields stay null until their setters run; the factory always sets both,
   * possibly to empty lists.
   */
  private ArrayList<FormField> children;
  
  private ArrayList<FormField> subFields;
  
  private String rawJson = "";
  
  private final void replaceSavedResponse(IdValue pair) {
    this.savedResponses.clear();
    this.savedResponses.add(pair);
  }
  
  public final boolean isHelpIcon() {
    return this.helpIcon;
  }
  
  public final String getSubFormVisibility() {
    return this.subFormVisibility;
  }
  
  public final ArrayList<FormField> getSubFields() {
    return this.subFields;
  }
  
  /** The ids of the options that open the sub form, separated by "|". */
  public final String getOptions() {
    return this.subFormSelectId;
  }

  public final String getSubFormSelectId() {
    return this.subFormSelectId;
  }
  
  public final String getType() {
    return this.type;
  }
  
  public final String getValue() {
    return this.value;
  }
  
  public final boolean getRequired() { return required; }

  public final boolean isRequired() {
    return this.required;
  }
  
  public final boolean isPasswordIndicator() {
    return this.passwordIndicator;
  }
  
  public final boolean isReview() {
    return this.review;
  }
  
  public final void setAllCaps(boolean value) {
    this.allCaps = value;
  }
  
  public final void setChildren(ArrayList<FormField> arrayList) {
    this.children = arrayList;
  }
  
  public final void setRequired(boolean value) {
    this.required = value;
  }
  
  public final void setDisclaimer(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.disclaimer = str;
  }
  
  public final void setEditable(boolean value) {
    this.editable = value;
  }
  
  public final void setForceShowJsonErrors(boolean value) {
    this.forceShowJsonErrors = value;
  }
  
  public final void setHelpMessage(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.helpMessage = str;
  }
  
  public final void setIcon(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.icon = str;
  }
  
  public final void setId(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.id = str;
  }
  
  public final void setRawJson(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.rawJson = str;
  }
  
  public final void setLabel(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.label = str;
  }
  
  public final void setLabelType(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.labelType = str;
  }
  
  public final void setVariant(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.variant = str;
  }
  
  public final void setListType(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.listType = str;
  }
  
  public final void setClassName(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.className = str;
  }
  
  public final void setName(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.name = str;
  }
  
  public final void setOrderId(int value) {
    this.orderId = value;
  }
  
  public final void setParameterName(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.parameterName = str;
  }
  
  public final void setPasswordIndicator(boolean isPasswordIndicator) { this.passwordIndicator = isPasswordIndicator; }
  
  public final void setValidation(ValidatedField validatedField) {
    this.validation = validatedField;
  }
  
  /**
   * Clearing first makes getFirstResponse add a fresh blank IdValue, which is then filled, so
   * earlier responses are dropped and an IdValue a caller still holds from before no longer
   * affects the field.
   */
  public final void setSingleResponse(String id, String str) {
    Intrinsics.checkNotNullParameter(id, "id");
    Intrinsics.checkNotNullParameter(str, "value");
    this.savedResponses.clear();
    getFirstResponse().setId(id);
    getFirstResponse().setValue(str);
  }
  
  public final void clearResponses() {
    this.savedResponses.clear();
  }
  
  public final void setSelectionLabel(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.selectionLabel = str;
  }
  
  public final boolean isAllCaps() {
    return this.allCaps;
  }
  
  public final void setHelpIcon(boolean z) {
    this.helpIcon = z;
  }
  
  public final ArrayList<FormField> getChildren() {
    return this.children;
  }
  
  public final void setSubFormId(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.subFormId = str;
  }
  
  /**
   * Both this and getCountryRules return a new empty list on each call, so in the phone branch of
   * getValidations the contact type and country inputs carry no rules.
   */
  public final ArrayList<ValidationRule> getContactTypeRules() {
    return new ArrayList<>();
  }
  
  public final void setSubFormVisibility(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.subFormVisibility = str;
  }
  
  public final ArrayList<ValidationRule> getCountryRules() {
    return new ArrayList<>();
  }
  
  public final void setSubFields(ArrayList<FormField> arrayList) {
    this.subFields = arrayList;
  }
  
  public final String getDisclaimer() {
    return this.disclaimer;
  }
  
  public final void setSubFormSelectId(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.subFormSelectId = str;
  }
  
  public final boolean isForceShowJsonErrors() {
    return this.forceShowJsonErrors;
  }
  
  public final void setType(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.type = str;
  }
  
  public final String getHelpMessage() {
    return this.helpMessage;
  }
  
  public final void setValue(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.value = str;
  }
  
  public final String getIcon() {
    return this.icon;
  }
  
  public final void setReview(boolean value) {
    this.review = value;
  }
  
  public final String getId() {
    return this.id;
  }
  
  public final String getLabel() {
    return this.label;
  }
  
  public final String getLabelType() {
    return this.labelType;
  }
  
  public final String getVariant() {
    return this.variant;
  }
  
  public final String getListType() {
    return this.listType;
  }
  
  public final String getName() {
    return this.name;
  }
  
  public final int getOrderId() {
    return this.orderId;
  }
  
  public final String getParameterName() {
    return this.parameterName;
  }
  
  /**
   * Rules come from StringResources.getRules for this field; the phone branch of getValidations
   * attaches them to the number input only.
   */
  public final ArrayList<ValidationRule> getFieldRules() {
    return StringResources.Companion.getRules(this);
  }
  
  public final ValidatedField getValidation() {
    return this.validation;
  }
  
  public final IdValue getValue2() { return getFirstResponse(); }

  /**
   * Returns the live first IdValue, not a copy, so setting its id or value changes the field's
   * answer; on an empty list it first stores a blank one with empty id and value.
   */
  public final IdValue getFirstResponse() {
    if (this.savedResponses.isEmpty())
      replaceSavedResponse(new IdValue("", "")); 
    IdValue pair = this.savedResponses.get(0);
    Intrinsics.checkNotNullExpressionValue(pair, "savedResponses[0]");
    return pair;
  }
  
  public final String getSelectionLabel() {
    return this.selectionLabel;
  }
  
  /** The field's validation inputs (getValidations holds only ValidationInput entries). */
  public final List<ValidationInput> getValidationRules() {
    List<ValidationInput> inputs = new ArrayList<>();
    for (ValidationRule rule : getValidations()) inputs.add((ValidationInput) rule);
    return inputs;
  }

  /** Runs the field's validations now (FormValidator.validateBlocking). */
  public final boolean shouldValidate(android.content.Context context) {
    return validateBlocking(context);
  }

  /**
   * Builds one ValidationInput per value to check, chosen by exact, case-sensitive match on type:
   * "autocomplete" checks the formatted address, "select" the selected option id, "phone" three
   * separate inputs, and any other type the first response's value. A missing address, option or
   * country gives an empty string as the checked value.
   */
  @Override
  public List<ValidationRule> getValidations() {
    // str2 is the shared fallback "" value; only one branch runs per call, so it never carries a
    // value from one branch into another.
    String str2 = "";
    ArrayList<ValidationRule> arrayList1 = new ArrayList<>();
    if (Intrinsics.areEqual(this.type, "autocomplete")) {
      StringResources.Companion companion = StringResources.Companion;
      ServiceAddress address = companion.getAddressInput(this).getAddress();
      if (address != null) {
        String addressText = address.getFormattedAddress();
        if (addressText != null)
          str2 = addressText;
      }
      ValidationInput input = new ValidationInput(str2);
      Iterable<ValidationRule> rulesArray = companion.getRules(this);
      Iterator<ValidationRule> iterator1 = rulesArray.iterator();
      while (iterator1.hasNext())
        input.addRule(iterator1.next());
      arrayList1.add(input);
    } else if (Intrinsics.areEqual(this.type, "select")) {
      StringResources.Companion companion = StringResources.Companion;
      OptionItem option = companion.getSelectInput(this).getSelectedItem();
      if (option != null) {
        String optionId = option.getOptionId();
        if (optionId != null)
          str2 = optionId;
      }
      ValidationInput input = new ValidationInput(str2);
      Iterable<ValidationRule> iterable1 = companion.getRules(this);
      Iterator<ValidationRule> iterator1 = iterable1.iterator();
      while (iterator1.hasNext())
        input.addRule(iterator1.next());
      arrayList1.add(input);
    } else if (Intrinsics.areEqual(this.type, "phone")) {
      // Number, contact type and country are validated as separate inputs.
      ContactInfo contactInfo = StringResources.Companion.getContactInfo(this);
      ValidationInput phoneInput = new ValidationInput(contactInfo.getPhoneNumber());
      ContactType contactType = contactInfo.getContactType();
      String contactTypeValue;
      // Either a null contact type or a null value leaves contactTypeValue empty; the assignment
      // inside the condition captures the value in the non-null case.
      if (contactType == null || (contactTypeValue = contactType.getValue()) == null)
        contactTypeValue = "";
      ValidationInput contactTypeInput = new ValidationInput(contactTypeValue);
      Country country = contactInfo.getCountry();
      if (country != null) {
        String countryCode = country.getCode();
        if (countryCode != null)
          str2 = countryCode;
      }
      ValidationInput countryInput = new ValidationInput(str2);
      Iterable<ValidationRule> iterable2 = getContactTypeRules();
      Iterator<ValidationRule> iterator1 = iterable2.iterator();

      while (iterator1.hasNext())
        contactTypeInput.addRule(iterator1.next());
      Iterable<ValidationRule> iterable3 = getCountryRules();
      Iterator<ValidationRule> iterator2 = iterable3.iterator();

      while (iterator2.hasNext())
        countryInput.addRule(iterator2.next());
      Iterable<ValidationRule> iterable4 = getFieldRules();
      Iterator<ValidationRule> iterator3 = iterable4.iterator();

      while (iterator3.hasNext())
        phoneInput.addRule(iterator3.next());
      // The result is ordered number, contact type, country.
      arrayList1.add(phoneInput);
      arrayList1.add(contactTypeInput);
      arrayList1.add(countryInput);
    } else {
      // Any type not matched above, including the default "label", checks the first response's
      // value, storing a blank response first if there is none.
      ValidationInput input = new ValidationInput(getFirstResponse().getValue());
      Iterable<ValidationRule> iterable1 = StringResources.Companion.getRules(this);
      Iterator<ValidationRule> iterator1 = iterable1.iterator();
      while (iterator1.hasNext())
        input.addRule(iterator1.next());
      // The name check is case-sensitive (ignoreCase false), so "coapplicantdob" matches but
      // "coApplicantDob" does not; the age rule is appended after the configured rules.
      if (kotlin.text.StringsKt.equals(this.parameterName, "coapplicantdob", false))
        input.addRule(new CoApplicantDobRule());
      arrayList1.add(input);
    }
    return arrayList1;
  }
  
  public static final class FormFieldFactory {
    private FormFieldFactory() {}
    
    public FormFieldFactory(DefaultConstructorMarker marker) {
      this();
    }
    
    /**
     * Fills a new field from JSON, treating null as an empty object; nested "data" and "subForm"
     * entries are parsed by recursive calls to this same method, so depth follows the JSON
     * nesting.
     */
    public final FormField create(JSONObject jsonObject) {
      FormField field = new FormField();
      if (jsonObject == null)
        jsonObject = new JSONObject();
      field.setId(ViewUtilsKt.trimOrEmpty(jsonObject.optString("id")));
      field.setLabel(ViewUtilsKt.trimOrEmpty(jsonObject.optString("label")));
      field.setSelectionLabel(ViewUtilsKt.trimOrEmpty(jsonObject.optString("selection_label")));
      field.setType(ViewUtilsKt.trimOrEmpty(jsonObject.optString("type")));
      field.setClassName(ViewUtilsKt.trimOrEmpty(jsonObject.optString("class")));
      field.setValue(ViewUtilsKt.trimOrEmpty(jsonObject.optString("value")));
      // orderId is read as text, so a numeric 3 in the JSON arrives as "3" before
      // parseIntOrDefault converts it.
      field.setOrderId(ViewUtilsKt.parseIntOrDefault(ViewUtilsKt.trimOrEmpty(jsonObject.optString("orderId")), 0, 1, null));
      field.setAllCaps(jsonObject.optBoolean("allCaps"));
      field.setLabelType(ViewUtilsKt.trimOrEmpty(jsonObject.optString("labelType")));
      field.setForceShowJsonErrors(kotlin.text.StringsKt.equals(ViewUtilsKt.trimOrEmpty(jsonObject.optString("forceShowJSONErrors")), "1", true));
      field.setForceShowJsonErrors(true);
      field.setHelpIcon(jsonObject.optBoolean("helpIcon", false));
      String str = jsonObject.optString("helpMessage");
      Intrinsics.checkNotNullExpressionValue(str, "innerJsonObject.optString(\"helpMessage\")");
      field.setHelpMessage(str);
      // Boolean-like values are stored as digits, ignoring case: "TRUE" becomes "1" and "False"
      // becomes "0"; other values stay as read.
      if (kotlin.text.StringsKt.equals(field.getValue(), "true", true)) {
        field.setValue("1");
      } else if (kotlin.text.StringsKt.equals(field.getValue(), "false", true)) {
        field.setValue("0");
      } 
      // parse receives null when "validation" is missing or not an object.
      field.setValidation(ValidatedField.factory.parse(jsonObject.optJSONObject("validation")));
      int j = 0;
      JSONArray jSONArray = jsonObject.optJSONArray("data");
      if (jSONArray == null)
        jSONArray = new JSONArray();

      // The list is sized to the array and filled in array order before sorting; an entry that is
      // not an object still produces a field, built from an empty object.
      field.setChildren(new ArrayList<FormField>(jSONArray.length()));
      for (int n = jSONArray.length(), i = j; i < n; i++) {
        ArrayList<FormField> arrayList = field.getChildren();
        Intrinsics.checkNotNull(arrayList);
        arrayList.add(FormField.factory.create(jSONArray.optJSONObject(i)));
      } 
      List<FormField> list = field.getChildren();
      // Only lists of two or more are sorted, by ascending orderId; equal orderIds keep their JSON
      // order.
      if (list != null && list.size() > 1) {
        List<FormField> arrayList = list;
        CollectionsKt.sortWith(arrayList, new FieldOrderComparator());
      } 
      field.setParameterName(ViewUtilsKt.trimOrEmpty(jsonObject.optString("parameterName")));
      field.setName(ViewUtilsKt.trimOrEmpty(jsonObject.optString("name")));
      field.setSubFormId(ViewUtilsKt.trimOrEmpty(jsonObject.optString("subFormId")));
      field.setSubFormVisibility(ViewUtilsKt.trimOrEmpty(jsonObject.optString("subFormVisibility")));
      // Same case-insensitive "true"/"false" to "1"/"0" mapping as for value.
      if (kotlin.text.StringsKt.equals(field.getSubFormVisibility(), "true", true)) {
        field.setSubFormVisibility("1");
      } else if (kotlin.text.StringsKt.equals(field.getSubFormVisibility(), "false", true)) {
        field.setSubFormVisibility("0");
      } 
      JSONArray jSONArray1 = jsonObject.optJSONArray("subForm");

      if (jSONArray1 == null)
        jSONArray1 = new JSONArray();

      field.setSubFields(new ArrayList<>(jSONArray1.length()));
      for (int m = jSONArray1.length(), i = j; i < m; i++) {
        ArrayList<FormField> arrayList = field.getSubFields();
        Intrinsics.checkNotNull(arrayList);
        arrayList.add(FormField.factory.create(jSONArray1.optJSONObject(i)));
      } 
      List<FormField> list1 = field.getSubFields();
      if (list1 != null && list1.size() > 1) {
        List<FormField> arrayList = list1;
        CollectionsKt.sortWith(arrayList, new SubFieldOrderComparator());
      } 
      // Stored after parsing; the parser only reads jsonObject, so this is the input's text, or
      // "{}" for a null input.
      String rawJson = jsonObject.toString();
      Intrinsics.checkNotNullExpressionValue(rawJson, "innerJsonObject.toString()");
      field.setRawJson(rawJson);
      field.setSubFormSelectId(ViewUtilsKt.trimOrEmpty(jsonObject.optString("subFormSelectId")));
      // listType, like helpMessage, is stored exactly as optString returns it, without
      // trimOrEmpty.
      String str1 = jsonObject.optString("listType");
      Intrinsics.checkNotNullExpressionValue(str1, "innerJsonObject.optString(\"listType\")");
      field.setListType(str1);
      // The key is read as "IsPasswordIndicator" with a capital I; optBoolean accepts true or the
      // string "true" ignoring case and otherwise gives false.
      field.setPasswordIndicator(jsonObject.optBoolean("IsPasswordIndicator"));
      field.setDisclaimer(ViewUtilsKt.trimOrEmpty(jsonObject.optString("disclaimerContent")));
      field.setVariant(ViewUtilsKt.trimOrEmpty(jsonObject.optString("variant")));
      // review is true only when is_review parses to exactly 1, so "1" or 1 set it and "2" does
      // not.
      field.setReview((ViewUtilsKt.parseIntOrDefault(ViewUtilsKt.trimOrEmpty(jsonObject.optString("is_review")), 0, 1, null) == 1));
      field.setIcon(ViewUtilsKt.trimOrEmpty(jsonObject.optString("icon")));
      // editable is true when isEdit is "1" or exactly "true"; "True" or "yes" leave it false. j
      // is reused here as a 0/1 flag.
      boolean bool = Intrinsics.areEqual(ViewUtilsKt.trimOrEmpty(jsonObject.optString("isEdit")), "1");
      j = 1;
      if (!bool && !Intrinsics.areEqual(ViewUtilsKt.trimOrEmpty(jsonObject.optString("isEdit")), "true"))
        j = 0; 
      field.setEditable((j != 0));
      return field;
    }
  }

  // Names the stop-service screen uses for the members above.
  public final String getKey() { return getId(); }
  public final IdValue getInput() { return getFirstResponse(); }
  public final String getInputType() { return getType(); }
  public final String getTitleKey() { return getIcon(); }
  /**
   * Like getInput, this may store a blank IdValue when there are no responses, and then returns ""
   * as the id.
   */
  public final String getSelectedValueId() { return getFirstResponse().getId(); }
  /**
   * Replaces any saved responses with a single id/value pair through setSingleResponse.
   */
  public final void setValue(String id, String value) { setSingleResponse(id, value); }

  /** The fields shown or hidden by this one: its sub fields, or the sub forms its options open. */
  public final ArrayList<FormField> getDependentFields() {
    // Non-empty sub fields win; otherwise children are returned only when subFormSelectId is
    // non-empty. Example: no sub fields and subFormSelectId "a|b" returns children, while an empty
    // subFormSelectId returns null.
    if (subFields != null && !subFields.isEmpty()) return subFields;
    return subFormSelectId == null || subFormSelectId.isEmpty() ? null : children;
  }
}
