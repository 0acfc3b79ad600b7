/*
 * Wraps a single text value read from a JSON response's contentArray key. The parser, exposed as
 * the static field named Companion, builds a new instance and stores that value through the
 * setter.
 */
package app.billing2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ContentResponse {
  @NotNull public static final ContentResponseParser Companion = new ContentResponseParser(null);
  
  @NotNull private String content  = "";
  
  @NotNull private String contentArray  = "";
  
  @NotNull 
  public final String getContentArray() {
    return this.contentArray;
  }
  public final void setContentArray(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.contentArray = value;
    }
  public static final class ContentResponseParser {
    private ContentResponseParser() {}
    
    @NotNull 
    public final ContentResponse parse(@NotNull JSONObject jsonObject) {
      Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
      ContentResponse contentResponse = new ContentResponse();
      // If the key holds a JSON array, optString returns its JSON text, so callers must parse it
      // again; a missing key stores an empty string.
      String value = jsonObject.optString("contentArray");
      Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(\"contentArray\")");
      contentResponse.setContentArray(value);
      return contentResponse;
    }
    
    public ContentResponseParser(DefaultConstructorMarker marker) {
        this();
    }
  }


}
