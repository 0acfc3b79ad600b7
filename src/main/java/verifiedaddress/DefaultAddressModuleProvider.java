/*
 * Creates the DefaultAddressModule for DefaultAddressAdapter's Lazy holder. Each invoke returns a
 * new module, but the Lazy calls it only on the first getValue, so each adapter gets exactly one.
 */
package verifiedaddress;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultAddressModuleProvider extends Lambda<DefaultAddressAdapter.DefaultAddressModule> implements Function0<DefaultAddressAdapter.DefaultAddressModule> {
    public static final DefaultAddressModuleProvider INSTANCE = new DefaultAddressModuleProvider();

    DefaultAddressModuleProvider() {
        super(0);
    }

    @Override
    public final DefaultAddressAdapter.DefaultAddressModule invoke() {
        return new DefaultAddressAdapter.DefaultAddressModule();
    }
}
