package app.outage;

import app.outage.model.AddressSuggestion;

import app.result.Result;

import java.util.ArrayList;

import mi.l_2;

import ni.j_2;
import ni.k_2;

/**
 * Routes a response string to the private parseAddressListData. Construct it only with an
 * OutageResponseParser, since e casts to that type.
 */
final class AddressListParser extends j_2 implements l_2<String, Result<? extends ArrayList<AddressSuggestion>>> {
    AddressListParser(Object receiver) {
        super(1, receiver, OutageResponseParser.class, "parseAddressListData", "parseAddressListData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<ArrayList<AddressSuggestion>> e(String p0) {
        k_2.f(p0, "p0");
        return OutageResponseParser.access$parseAddressListData((OutageResponseParser) n, p0);
    }
}
