/*
 * Wraps UsageApiParser.parseExportToExcelResponse as a one-argument Kotlin function bound to a
 * given parser. parseResponse can then call that private method, through its access$ bridge, on
 * the unwrapped Result string.
 */
package app.usage;

import app.model.Result;
import app.form.FileData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class ExportParseFunction extends FunctionReferenceImpl implements Function1 {
    ExportParseFunction(Object obj) {
        super(1, obj, UsageApiParser.class, "parseExportToExcelResponse", "parseExportToExcelResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return UsageApiParser.access$parseExportToExcelResponse((UsageApiParser) this.receiver, (String) str);
    }
}
