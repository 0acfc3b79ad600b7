/*
 * Wraps FeedbackResponseParser's private category parser as a one-argument function bound to a
 * given parser, so ResponseHandler.handleResponse can call it with the raw reply. invoke rejects a
 * null argument and returns the parsed Result.
 */
package app.feedback3;

import java.util.List;

import app.feedback2.FeedbackCategory;

import app.model.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class CategoryParseFunction extends FunctionReferenceImpl implements Function1 {
    CategoryParseFunction(Object obj) {
        super(1, obj, FeedbackResponseParser.class, "parseFeedBackCategoryData", "parseFeedBackCategoryData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return FeedbackResponseParser.parseCategories((FeedbackResponseParser) this.receiver, (String) p0);
    }
}
