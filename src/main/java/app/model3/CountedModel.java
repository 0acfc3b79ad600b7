/*
 * Adds a count to BaseModel; instances are built through a builder obtained from
 * FACTORY.createBuilder().
 */
package app.model3;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CountedModel extends BaseModel {
    public static final CountedFactory FACTORY = new CountedFactory(null);
    private final int count;

    /**
     * A concrete builder whose self() returns this, which closes the generic type so that build
     * chains compile.
     */
    private static final class CountedBuilderImpl extends CountedBuilder<CountedBuilderImpl> {
        public CountedBuilderImpl() {}

        @Override
        protected CountedBuilderImpl self() {
            return this;
        }
    }

    public static abstract class CountedBuilder<T extends CountedBuilder<T>> extends BaseModel.Builder<T> {
        private int count;

        /**
         * For example, createBuilder().withPriority(2).withCount(5).build() yields priority 2,
         * weight 0f and count 5. Each build call makes a new model from the builder's current
         * values.
         */
        public CountedModel build() {
            return new CountedModel(this);
        }

        public final int getCount() {
            return this.count;
        }

        public final T withCount(int i) {
            this.count = i;
            return self();
        }
    }

    public static final class CountedFactory {
        private CountedFactory() {}

        public CountedFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final CountedBuilder<?> createBuilder() {
            return new CountedBuilderImpl();
        }
    }

    /**
     * super reads priority and weight from the same builder before count is copied.
     */
    protected CountedModel(CountedBuilder<?> builder) {
        super(builder);
        Intrinsics.checkNotNullParameter(builder, "builder");
        this.count = builder.getCount();
    }
}
