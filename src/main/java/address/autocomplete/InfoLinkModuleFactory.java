package address.autocomplete;

import mi.a_2;
import ni.l_2;

/**
 * Supplies a new InfoWithLinkModule from b() for InfoWithLinkAdapter's module field.
 */
final class InfoLinkModuleFactory extends l_2 implements a_2<InfoWithLinkAdapter.InfoWithLinkModule> {
    public static final InfoLinkModuleFactory instance = new InfoLinkModuleFactory();

    InfoLinkModuleFactory() {
        super(0);
    }

    @Override
    public final InfoWithLinkAdapter.InfoWithLinkModule b() {
        return new InfoWithLinkAdapter.InfoWithLinkModule();
    }
}
