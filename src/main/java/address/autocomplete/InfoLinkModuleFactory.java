/*
 * Zero-argument Kotlin function object whose invoke builds a new InfoWithLinkModule;
 * InfoWithLinkAdapter hands the shared instance to lazy, so each adapter runs it at most once.
 */
package address.autocomplete;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InfoLinkModuleFactory extends Lambda<InfoWithLinkAdapter.InfoWithLinkModule> implements Function0<InfoWithLinkAdapter.InfoWithLinkModule> {
    public static final InfoLinkModuleFactory instance = new InfoLinkModuleFactory();

    InfoLinkModuleFactory() {
        super(0);
    }

    @Override
    public final InfoWithLinkAdapter.InfoWithLinkModule invoke() {
        return new InfoWithLinkAdapter.InfoWithLinkModule();
    }
}
