/*
 * Shared zero-argument function whose INSTANCE builds a new ContactSupportModule on each call;
 * ContactSupportAdapter passes it to a lazy delegate, so each adapter builds its module once, on
 * first use.
 */
package ui.lists;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ContactSupportModuleFactory extends Lambda<ContactSupportAdapter.ContactSupportModule> implements Function0<ContactSupportAdapter.ContactSupportModule> {
    public static final ContactSupportModuleFactory INSTANCE = new ContactSupportModuleFactory();

    ContactSupportModuleFactory() {
        super(0);
    }

    @Override
    public final ContactSupportAdapter.ContactSupportModule invoke() {
        return new ContactSupportAdapter.ContactSupportModule();
    }
}
