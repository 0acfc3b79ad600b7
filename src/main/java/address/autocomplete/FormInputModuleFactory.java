/*
 * Supplies the lazy holder in FormInputDelegate with its module: each invoke builds a new
 * FormInputModule, and the shared INSTANCE takes no arguments.
 */
package address.autocomplete;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

final class FormInputModuleFactory extends Lambda<FormInputDelegate.FormInputModule> implements Function0<FormInputDelegate.FormInputModule> {
    public static final FormInputModuleFactory INSTANCE = new FormInputModuleFactory();

    FormInputModuleFactory() {
        super(0);
    }

    @Override
    public final FormInputDelegate.FormInputModule invoke() {
        return new FormInputDelegate.FormInputModule();
    }
}
