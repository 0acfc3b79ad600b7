package app.usage3;

/**
 * Each b() call builds a new SimpleListModule; INSTANCE is the single shared factory.
 */
final class SimpleListModuleFactory extends ni.l_2 implements mi.a_2<SimpleListAdapter.SimpleListModule> {
    public final SimpleListAdapter.SimpleListModule b() {
        return new SimpleListAdapter.SimpleListModule();
    }

    public static final SimpleListModuleFactory INSTANCE = new SimpleListModuleFactory();

    SimpleListModuleFactory() {
        super(0);
    }
}
