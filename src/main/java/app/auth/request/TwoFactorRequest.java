/*
 * Sends tagged requests through the base repository and gives it an AuthResponseParser to handle
 * their responses. The parser is made on first use, and that same instance serves every later
 * request from this object.
 */
package app.auth.request;

import app.base.BaseRepository;
import app.network3.ResponseHandler;

import app.callback.ApiCallback;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TwoFactorRequest extends BaseRepository {
   /**
    * Kotlin's lazy runs ParserFactory once, on the first getValue, and caches the result.
    */
   private final Lazy parserLazy = LazyKt.lazy(ParserFactory.INSTANCE);

   public TwoFactorRequest(ApiCallback callback) {
      super(callback);
   }

   private final AuthResponseParser getParser() {
      return (AuthResponseParser)this.parserLazy.getValue();
   }

   @Override
   public ResponseHandler createService() {
      return this.getParser();
   }

   public final void sendRequest(String url, String tag) {
      // The tag is passed through, and AuthResponseParser checks it to decide success.
      BaseRepository.getWithDefaults$default(this, url, tag, null, false, false, 0, null, false, 252, null);
   }

   static final class ParserFactory extends Lambda<AuthResponseParser> implements Function0<AuthResponseParser> {
      public static final ParserFactory INSTANCE = new ParserFactory();

      ParserFactory() {
         super(0);
      }

      @Override
      public final AuthResponseParser invoke() {
         return new AuthResponseParser();
      }
   }
}
