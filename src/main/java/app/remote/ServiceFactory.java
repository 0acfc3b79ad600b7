/*
 * Kotlin lazy initializer that builds a new MasterDataParser on each invoke; ApiRequests hands its
 * shared instance to lazy, so each ApiRequests object builds one parser.
 */
package app.remote;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ServiceFactory extends Lambda<MasterDataParser> implements Function0<MasterDataParser> {
    public static final ServiceFactory INSTANCE = new ServiceFactory();

    ServiceFactory() {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
    }

    @Override
    public final MasterDataParser invoke() {


        return new MasterDataParser();
    }

}
