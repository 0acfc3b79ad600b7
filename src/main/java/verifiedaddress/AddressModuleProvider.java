/*
 * Supplies the AddressItemModule for AddressListAdapter's Lazy holder. Each invoke builds a new
 * module, and the Lazy calls it only once per adapter.
 */
package verifiedaddress;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AddressModuleProvider extends Lambda<AddressListAdapter.AddressItemModule> implements Function0<AddressListAdapter.AddressItemModule> {
    public static final AddressModuleProvider INSTANCE = new AddressModuleProvider();

    AddressModuleProvider() {
        super(0);
    }

    @Override
    public final AddressListAdapter.AddressItemModule invoke() {
        return new AddressListAdapter.AddressItemModule();
    }
}
