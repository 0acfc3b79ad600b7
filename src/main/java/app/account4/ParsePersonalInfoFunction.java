/*
 * Binds a parser so that parseWith can call its personal-info parsing as a one-argument Kotlin
 * function.
 */
package app.account4;

import app.form.FileData;

import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/** JVM function wrapper that binds to [AccountResponseParser.parsePersonalInfo]. */
final class ParsePersonalInfoFunction extends FunctionReferenceImpl implements Function1 {
    ParsePersonalInfoFunction(Object receiver) {
        super(1, receiver, AccountResponseParser.class, "parsePersonalInfo", "parsePersonalInfo(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        // Uses parsePersonalInfoBridge because parsePersonalInfo is private; a null argument fails
        // the check above before the cast.
        return AccountResponseParser.parsePersonalInfoBridge(((AccountResponseParser)this.receiver), (String) p0);
    }
}
