/*
 * Binds OutageResponseParser.parseAddressListData to the parser given at construction and exposes
 * it as a Function1, the form parseResponse hands to the shared parsing step for the address-list
 * tag.
 */
package app.outage;

import app.outage.model.AddressSuggestion;

import app.model.Result;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class AddressListParser extends FunctionReferenceImpl implements Function1 {
    AddressListParser(Object receiver) {
        super(1, receiver, OutageResponseParser.class, "parseAddressListData", "parseAddressListData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        // receiver is the constructor argument and must be an OutageResponseParser for this cast
        // to succeed.
        return OutageResponseParser.access$parseAddressListData((OutageResponseParser) receiver, (String) p0);
    }
}
