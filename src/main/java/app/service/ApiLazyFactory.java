package app.service;

import mi.Function0;
import ni.Lambda;

/**
 * Stateless and shared through INSTANCE. Each invoke builds a new ApiResponseParser.
 */
final class ApiLazyFactory extends Lambda implements Function0<ApiResponseParser> {
   public static final ApiLazyFactory INSTANCE = new ApiLazyFactory();

   ApiLazyFactory() {
      super(0);
   }

   @Override
   public final ApiResponseParser invoke() {
      return new ApiResponseParser();
   }
}
