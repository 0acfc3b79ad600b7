package app.outage;

import app.outage.model.GeocodedAddress;

import app.result.Result;

import mi.l_2;

import ni.j_2;
import ni.k_2;

/**
 * Routes a response string to the private parseAddressDetailData. Construct it only with an
 * OutageResponseParser, since e casts to it.
 */
final class AddressDetailParser extends j_2 implements l_2<String, Result<? extends GeocodedAddress>> {
    AddressDetailParser(Object receiver) {
        super(1, receiver, OutageResponseParser.class, "parseAddressDetailData", "parseAddressDetailData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<GeocodedAddress> e(String p0) {
        k_2.f(p0, "p0");
        return OutageResponseParser.access$parseAddressDetailData((OutageResponseParser) n, p0);
    }
}
