package app.usage3;

/**
 * Each b() call builds a new YouMayAlsoModule; INSTANCE is the single shared factory.
 */
final class YouMayAlsoModuleFactory extends ni.l_2 implements mi.a_2<YouMayAlsoAdapter.YouMayAlsoModule> {
    public final YouMayAlsoAdapter.YouMayAlsoModule b() {
        return new YouMayAlsoAdapter.YouMayAlsoModule();
    }

    public static final YouMayAlsoModuleFactory INSTANCE = new YouMayAlsoModuleFactory();

    YouMayAlsoModuleFactory() {
        super(0);
    }
}
