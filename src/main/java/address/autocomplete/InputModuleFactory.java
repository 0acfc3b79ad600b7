package address.autocomplete;

import mi.a_2;
import ni.l_2;

/**
 * Supplies a new InputFieldModule from b() for InputFieldAdapter's module field.
 */
final class InputModuleFactory extends l_2 implements a_2<InputFieldAdapter.InputFieldModule> {
    public static final InputModuleFactory instance = new InputModuleFactory();

    InputModuleFactory() {
        super(0);
    }

    @Override
    public final InputFieldAdapter.InputFieldModule b() {
        return new InputFieldAdapter.InputFieldModule();
    }
}
