/*
 * Zero-argument Kotlin function object whose invoke builds a new InputFieldModule;
 * InputFieldAdapter gives the shared instance to lazy, so each adapter builds one module.
 */
package address.autocomplete;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InputModuleFactory extends Lambda<InputFieldAdapter.InputFieldModule> implements Function0<InputFieldAdapter.InputFieldModule> {
    public static final InputModuleFactory instance = new InputModuleFactory();

    InputModuleFactory() {
        super(0);
    }

    @Override
    public final InputFieldAdapter.InputFieldModule invoke() {
        return new InputFieldAdapter.InputFieldModule();
    }
}
