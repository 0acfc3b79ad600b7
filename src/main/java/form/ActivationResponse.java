/*
 * Parses an activation reply from a JSON object into a mutable holder of a user id and a message.
 * The static factory's create reads both keys with org.json's lenient opt getters, so absent keys
 * give 0 and an empty string, and an empty message is swapped for a fixed activation notice.
 */
package form;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ActivationResponse {
  public static final ActivationResponseFactory factory = new ActivationResponseFactory(null);
  
  private String message = "";
  
  private long userId;
  
  public final String getMessage() {
    return this.message;
  }
  
  public final long getUserId() {
    return this.userId;
  }
  
  public final void setMessage(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.message = str;
  }
  
  public final void setUserId(long value) {
    this.userId = value;
  }
  
  public static final class ActivationResponseFactory {
    private ActivationResponseFactory() {}
    
    public ActivationResponseFactory(DefaultConstructorMarker marker) {
      this();
    }
    
    public final ActivationResponse create(JSONObject jsonObject) {
      Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
      ActivationResponse activationResponse = new ActivationResponse();
      // optLong yields 0 when "userId" is missing or not numeric, so 0 also stands for no id.
      activationResponse.setUserId(jsonObject.optLong("userId"));
      String str = jsonObject.optString("message");
      Intrinsics.checkNotNullExpressionValue(str, "jsonObject.optString(\"message\")");
      activationResponse.setMessage(str);
      // Only an empty string triggers the default; a message made of spaces is kept as sent.
      if (str.length() == 0)
        activationResponse.setMessage("An activation link has been sent to your email address. Click the link in the email to activate your account.");
      return activationResponse;
    }
  }
}
