/*
 * Stateless singleton function that serves as LegalListAdapter's lazy initializer; each invoke
 * builds a fresh LegalModule.
 */
package app.menu;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LegalModuleFactory extends Lambda<LegalListAdapter.LegalModule> implements Function0<LegalListAdapter.LegalModule> {

    public static final LegalModuleFactory INSTANCE = new LegalModuleFactory();

    LegalModuleFactory() {
        super(0);
    }

    @Override
    public final LegalListAdapter.LegalModule invoke() {
        return new LegalListAdapter.LegalModule();
    }
}
