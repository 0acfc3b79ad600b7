package app.account4;

import app.form.FileData;

import app.model.Result;

import mi.Function1;

import ni.FunctionReferenceImpl;
import ni.Intrinsics;

/** JVM function wrapper that binds to [AccountResponseParser.parsePersonalInfo]. */
final class ParsePersonalInfoFunction extends FunctionReferenceImpl implements Function1<String, Result<? extends FileData>> {
    ParsePersonalInfoFunction(Object receiver) {
        // The receiver must be an AccountResponseParser, since e casts it.
        super(1, receiver, AccountResponseParser.class, "parsePersonalInfo", "parsePersonalInfo(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<FileData> e(String p0) {
        Intrinsics.f(p0, "p0");
        // Uses the static bridge because parsePersonalInfo is private to AccountResponseParser.
        return AccountResponseParser.parsePersonalInfoBridge(((AccountResponseParser)this.n), p0);
    }
}
