/*
 * Wraps OutageResponseParser.parseAddressDetailData as a one-argument Kotlin function bound to one
 * parser instance, which parseResponse passes on as the body parser for the place-detail tag.
 */
package app.outage;

import app.outage.model.GeocodedAddress;

import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class AddressDetailParser extends FunctionReferenceImpl implements Function1 {
    AddressDetailParser(Object receiver) {
        super(1, receiver, OutageResponseParser.class, "parseAddressDetailData", "parseAddressDetailData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        // Null raw text is rejected here, before any parsing starts.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return OutageResponseParser.access$parseAddressDetailData((OutageResponseParser) receiver, (String) p0);
    }
}
