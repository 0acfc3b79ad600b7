package app.net;

import app.logging.LoggingInterceptor;

import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public interface Interceptor {
    public static final Companion Companion = new Companion(null);
    /**
     * NULL does nothing and returns null. It still throws when response is null, while request may
     * be null.
     */
    public static final Interceptor NULL = new Companion.NullInterceptor();
    /**
     * DEFAULT is a LoggingInterceptor built with its default constructor arguments.
     */
    public static final Interceptor DEFAULT = new LoggingInterceptor(null, 1, null);

    ColorHelper intercept(Request request, DialogHelper response) throws IOException;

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
            public ColorHelper intercept(Request request, DialogHelper response) {
                Intrinsics.checkNotNullParameter(response, "response");
                return null;
            }
        }
    }
}
