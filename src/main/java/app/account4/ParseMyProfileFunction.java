/*
 * Binds a parser so that parseWith can call its profile parsing as a one-argument Kotlin function.
 */
package app.account4;

import app.model.Result;

import app.profile.UserProfile;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Function reference to {@code AccountResponseParser.parseMyProfileData}.
 */
final class ParseMyProfileFunction extends FunctionReferenceImpl implements Function1 {
    ParseMyProfileFunction(Object receiver) {
        super(1, receiver, AccountResponseParser.class, "parseMyProfileData", "parseMyProfileData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        // Goes through the static bridge because parseMyProfileData is private to the parser; the
        // null check above runs before the String cast.
        return AccountResponseParser.parseMyProfileBridge(((AccountResponseParser)this.receiver), (String) p0);
    }
}
