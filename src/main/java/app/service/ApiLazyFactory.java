/*
 * A zero-argument Kotlin function object whose invoke builds a new ApiResponseParser; its single
 * INSTANCE is passed to LazyKt.lazy.
 */
package app.service;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ApiLazyFactory extends Lambda<ApiResponseParser> implements Function0<ApiResponseParser> {
   public static final ApiLazyFactory INSTANCE = new ApiLazyFactory();

   ApiLazyFactory() {
      super(0);
   }

   @Override
   public final ApiResponseParser invoke() {
      return new ApiResponseParser();
   }
}
