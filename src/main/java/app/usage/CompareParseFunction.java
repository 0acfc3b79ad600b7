/*
 * Wraps UsageApiParser.parseCompareData as a one-argument Kotlin function bound to a given parser.
 * parseResponse can then call that private method, through its access$ bridge, on the unwrapped
 * Result string.
 */
package app.usage;

import app.model.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import usage.UsageHistory;

final class CompareParseFunction extends FunctionReferenceImpl implements Function1 {
    CompareParseFunction(Object obj) {
        super(1, obj, UsageApiParser.class, "parseCompareData", "parseCompareData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return UsageApiParser.access$parseCompareData((UsageApiParser) this.receiver, (String) str);
    }
}
