/*
 * Declares a callback that takes an OkHttp route and response and returns a request or null, along
 * with two ready-made instances. NULL requires a non-null response and then returns null. DEFAULT
 * forwards both arguments to OkHttp's JavaNetAuthenticator.authenticate.
 */
package app.net;

import okhttp3.internal.authenticator.JavaNetAuthenticator;

import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public interface Interceptor {
    public static final Companion Companion = new Companion(null);
    public static final Interceptor NULL = new Companion.NullInterceptor();
    /**
     * The method reference binds one JavaNetAuthenticator, created when the interface is
     * initialized and shared by every call.
     */
    public static final Interceptor DEFAULT = new JavaNetAuthenticator()::authenticate;

    okhttp3.Request intercept(okhttp3.Route request, okhttp3.Response response) throws IOException;

    final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private static final class NullInterceptor implements Interceptor {
            public NullInterceptor() {
            }

            @Override
            public okhttp3.Request intercept(okhttp3.Route request, okhttp3.Response response) {
                Intrinsics.checkNotNullParameter(response, "response");
                return null;
            }
        }
    }
}
