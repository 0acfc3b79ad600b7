package app.account4;

import app.model.Result;

import app.profile.UserProfile;

import mi.Function1;

import ni.FunctionReferenceImpl;
import ni.Intrinsics;

/**
 * Function reference to {@code AccountResponseParser.parseMyProfileData}.
 */
final class ParseMyProfileFunction extends FunctionReferenceImpl implements Function1<String, Result<? extends UserProfile>> {
    ParseMyProfileFunction(Object receiver) {
        // The receiver must be an AccountResponseParser, since e casts it.
        super(1, receiver, AccountResponseParser.class, "parseMyProfileData", "parseMyProfileData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<UserProfile> e(String p0) {
        Intrinsics.f(p0, "p0");
        // Calls through the static bridge because parseMyProfileData is private and unreachable
        // from this class.
        return AccountResponseParser.parseMyProfileBridge(((AccountResponseParser)this.n), p0);
    }
}
