/*
 * Adds a string label to BaseModel; instances are built through a builder obtained from
 * FACTORY.createBuilder().
 */
package app.model3;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExtendedModel extends BaseModel {
    public static final ExtendedFactory FACTORY = new ExtendedFactory(null);
    private final String label;

    private static final class ExtendedBuilderImpl extends ExtendedBuilder<ExtendedBuilderImpl> {
        public ExtendedBuilderImpl() {}

        @Override
        protected ExtendedBuilderImpl self() {
            return this;
        }
    }

    public static abstract class ExtendedBuilder<T extends ExtendedBuilder<T>> extends BaseModel.Builder<T> {
        /**
         * Stays null until withLabel is called, so a model built without it has a null label.
         */
        private String label;

        public ExtendedModel build() {
            return new ExtendedModel(this);
        }

        public final String getLabel() {
            return this.label;
        }

        public final T withLabel(String text) {
            // Null text is rejected here, so the only way to get a null label is never to call
            // withLabel.
            Intrinsics.checkNotNullParameter(text, "text");
            this.label = text;
            return self();
        }
    }

    public static final class ExtendedFactory {
        private ExtendedFactory() {}

        public ExtendedFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each call returns a fresh builder, so settings from one build chain never carry into
         * another.
         */
        public final ExtendedBuilder<?> createBuilder() {
            return new ExtendedBuilderImpl();
        }
    }

    protected ExtendedModel(ExtendedBuilder<?> extendedBuilder) {
        super(extendedBuilder);
        Intrinsics.checkNotNullParameter(extendedBuilder, "builder");
        this.label = extendedBuilder.getLabel();
    }
}
