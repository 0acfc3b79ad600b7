package app.moveservice;

import com.pelnelio.scm.module.service.model.ValidateMailingAddressData;

import java.util.ArrayList;

import mi.l_2;
import ni.j_2;
import ni.k_2;
import result.Result;

/**
 * Used for VALIDATE_ADDRESS. The name and signature strings passed to super are not read by e,
 * which calls parseValidateMailingAddress directly.
 */
final class ValidateMailingAddressFunction extends j_2 implements l_2<String, Result<? extends ArrayList<ValidateMailingAddressData>>> {
    ValidateMailingAddressFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseValidateMailingAddressResponse", "parseValidateMailingAddressResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<ArrayList<ValidateMailingAddressData>> e(String p0) {
        k_2.f(p0, "p0");
        return MoveServiceParser.parseValidateMailingAddress((MoveServiceParser) this.n, p0);
    }
}
