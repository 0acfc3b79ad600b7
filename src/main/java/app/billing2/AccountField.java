/*
 * Holds one name/value field tied to a contract account and business partner, built from JSON and
 * looked up by name. parseList hands each object element of a JSON array to parse, parse copies
 * four string keys into a new instance through the setters, and findFieldValue scans such a list
 * for the first entry whose fieldName matches a key.
 */
package app.billing2;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class AccountField {
  @NotNull public static final AccountFieldParser PARSER = new AccountFieldParser(null);
  
  @NotNull private String contractAccount  = "";
  
  @NotNull private String businessPartner = "";
  
  @NotNull private String fieldName = "";
  @NotNull private String fieldValue = "";
  
  @NotNull 
  public final String getBusinessPartner() {
    return this.businessPartner;
  }
  
  @NotNull 
  public final String getFieldName() {
    return this.fieldName;
  }
  
  @NotNull 
  public final String getFieldValue() {
    return this.fieldValue;
  }
  
  /**
   * Every setter rejects null through Kotlin's parameter check, so the four fields are never null.
   */
  public final void setContractAccount(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.contractAccount = value;
    }

  public final void setBusinessPartner(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.businessPartner = value;
    }

  public final void setFieldName(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.fieldName = value;
    }

  public final void setFieldValue(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.fieldValue = value;
    }
  
  public static final class AccountFieldParser {
    private AccountFieldParser() {}
    
    @NotNull 
    public final AccountField parse(@NotNull JSONObject jsonObject) {
      Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
      AccountField accountField = new AccountField();
      // A missing key gives an empty string from optString, so absent keys leave fields empty
      // instead of failing; non-string values are stored as their text.
      String value = jsonObject.optString("contractAccount");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"contractAccount\")");
      accountField.setContractAccount(value);
      value = jsonObject.optString("businessPartner");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"businessPartner\")");
      accountField.setBusinessPartner(value);
      value = jsonObject.optString("fieldName");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"fieldName\")");
      accountField.setFieldName(value);
      value = jsonObject.optString("fieldValue");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"fieldValue\")");
      accountField.setFieldValue(value);
      return accountField;
    }
    
    @NotNull 
    public final ArrayList<AccountField> parseList(@NotNull JSONArray jsonArray) {
      Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
      // Starts with zero capacity and grows as entries are added; an empty array returns an empty
      // list.
      ArrayList<AccountField> accounts = new ArrayList<AccountField>(0);
      int index = 0;
      for (int len = jsonArray.length(); index < len; index++) {
        // Elements that are not JSON objects, such as strings, numbers, nested arrays or JSON
        // null, are skipped, so [{...}, "x", {...}] yields two entries in source order.
        if (jsonArray.opt(index) instanceof JSONObject) {
          JSONObject item = jsonArray.optJSONObject(index);
          Intrinsics.checkNotNullExpressionValue(item, "jsonArray.optJSONObject(index)");
          accounts.add(parse(item));
        }
      }
      return accounts;
    }
    
    /**
     * Linear scan by exact, case-sensitive equality on fieldName: with duplicates the earliest
     * entry wins, and an empty list or no match returns an empty string. The list itself is only
     * read.
     */
    @NotNull 
    public final String findFieldValue(@NotNull String key, @NotNull ArrayList<AccountField> status) {
      Intrinsics.checkNotNullParameter(key, "key");
      Intrinsics.checkNotNullParameter(status, "status");
      Iterator<AccountField> iterator = status.iterator();
      Object candidate;
      do {
        if (!iterator.hasNext()) {
          candidate = null;
          break;
        }
        candidate = iterator.next();
      } while (!Intrinsics.areEqual(((AccountField)candidate).getFieldName(), key));
      AccountField field = (AccountField)candidate;
      if (field != null) {
        String value = field.getFieldValue();
        if (value != null) {
          return value;
        }
      }
      return "";
    }
    
    /**
     * PARSER is created through this constructor with a null argument; the marker is ignored and
     * the private constructor does the work.
     */
    public AccountFieldParser(DefaultConstructorMarker marker) {
        this();
    }
  }
}
