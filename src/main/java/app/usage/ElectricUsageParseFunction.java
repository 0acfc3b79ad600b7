/*
 * Wraps UsageApiParser.parsElectricUsageResponse as a one-argument Kotlin function bound to a
 * given parser. parseResponse can then apply it, through the access$ bridge, to the Result string
 * it extracts from the body.
 */
package app.usage;

import app.model.Result;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import usage.UsageData;

final class ElectricUsageParseFunction extends FunctionReferenceImpl implements Function1 {
    ElectricUsageParseFunction(Object obj) {
        super(1, obj, UsageApiParser.class, "parsElectricUsageResponse", "parsElectricUsageResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return UsageApiParser.access$parsElectricUsageResponse((UsageApiParser) this.receiver, (String) str);
    }
}
