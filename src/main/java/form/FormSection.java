/*
 * Builds a form section from JSON: strings for title, id, sub form, super, previous and next ids,
 * action and class name, plus the field list parsed from the "data" array. Each element of that
 * array goes through FormField's factory, which recurses into nested fields, and the list is then
 * sorted by orderId. The source JSON's text is kept as rawJson.
 */
package form;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FormSection {
  public static final FormSectionFactory factory = new FormSectionFactory(null);
  
  /**
   * Null until set; after create it is non-null, possibly empty.
   */
  private ArrayList<FormField> fields;
  
  private String title = "";
  
  private String id = "";
  
  private String subFormId = "";
  
  private String superId = "";
  
  private String prevId = "";
  
  private String nextId = "";
  
  private String action = "";
  
  private String className = "";
  
  private String rawJson = "";
  
  public final ArrayList<FormField> getFields() {
    return this.fields;
  }
  
  public final String getTitle() {
    return this.title;
  }
  
  public final void setAction(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.action = str;
  }
  
  public final void setClassName(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.className = str;
  }
  
  public final void setId(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.id = str;
  }
  
  public final void setRawJson(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.rawJson = str;
  }
  
  public final void setNextId(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.nextId = str;
  }
  
  public final void setPrevId(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.prevId = str;
  }
  
  public final void setFields(ArrayList<FormField> arrayList) {
    this.fields = arrayList;
  }
  
  public final void setSubFormId(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.subFormId = str;
  }
  
  public final void setSuperId(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.superId = str;
  }
  
  public final void setTitle(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.title = str;
  }
  
  public static final class FormSectionFactory {
    private FormSectionFactory() {}
    
    public FormSectionFactory(DefaultConstructorMarker marker) {
      this();
    }
    
    /**
     * A null input is treated as an empty object, which gives a section with all strings empty, no
     * fields and rawJson "{}".
     */
    public final FormSection create(JSONObject jsonObject) {
      if (jsonObject == null)
        jsonObject = new JSONObject(); 
      FormSection formSection = new FormSection();
      // optString returns "" for a missing key and the text form of a non-string value, so a
      // numeric id such as 7 is stored as "7"; the other strings follow the same rule.
      String str1 = jsonObject.optString("title");
      Intrinsics.checkNotNullExpressionValue(str1, "innerJsonObject.optString(\"title\")");
      formSection.setTitle(str1);
      String str2 = jsonObject.optString("id");
      Intrinsics.checkNotNullExpressionValue(str2, "innerJsonObject.optString(\"id\")");
      formSection.setId(str2);
      String str3 = jsonObject.optString("subFormId");
      Intrinsics.checkNotNullExpressionValue(str3, "innerJsonObject.optString(\"subFormId\")");
      formSection.setSubFormId(str3);
      String str4 = jsonObject.optString("superId");
      Intrinsics.checkNotNullExpressionValue(str4, "innerJsonObject.optString(\"superId\")");
      formSection.setSuperId(str4);
      String str5 = jsonObject.optString("prevId");
      Intrinsics.checkNotNullExpressionValue(str5, "innerJsonObject.optString(\"prevId\")");
      formSection.setPrevId(str5);
      String str6 = jsonObject.optString("nextId");
      Intrinsics.checkNotNullExpressionValue(str6, "innerJsonObject.optString(\"nextId\")");
      formSection.setNextId(str6);
      String str7 = jsonObject.optString("action");
      Intrinsics.checkNotNullExpressionValue(str7, "innerJsonObject.optString(\"action\")");
      formSection.setAction(str7);
      String str8 = jsonObject.optString("className");
      Intrinsics.checkNotNullExpressionValue(str8, "innerJsonObject.optString(\"className\")");
      formSection.setClassName(str8);
      // A missing or non-array "data" yields an empty array and so an empty field list.
      JSONArray jSONArray = jsonObject.optJSONArray("data");

      if (jSONArray == null)
        jSONArray = new JSONArray();
	  
      formSection.setFields(new ArrayList<FormField>(jSONArray.length()));
      for (int i = 0, n = jSONArray.length(); i < n; i++) {
        ArrayList<FormField> arrayList = formSection.getFields();
        Intrinsics.checkNotNull(arrayList);
        // optJSONObject returns null for an entry that is not an object, and FormField's factory
        // then builds a field from an empty object in its place.
        arrayList.add(FormField.factory.create(jSONArray.optJSONObject(i)));
      } 
      List<FormField> list = formSection.getFields();
      // Sorting only runs for two or more fields; equal orderIds keep their array order.
      if (list != null && list.size() > 1) {
        List<FormField> arrayList = list;
        CollectionsKt.sortWith(arrayList, new SectionFieldOrderComparator());
      } 
      // Taken after parsing, but parsing never modifies jsonObject, so this is the input's own
      // text.
      String rawJson = jsonObject.toString();
      Intrinsics.checkNotNullExpressionValue(rawJson, "innerJsonObject.toString()");
      formSection.setRawJson(rawJson);
      return formSection;
    }
  }
}
