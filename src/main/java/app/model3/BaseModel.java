/*
 * Holds a priority and a weight copied from a self-typed builder. Subclasses can add their own
 * fields, while the shared withPriority and withWeight calls keep returning the subclass builder
 * for chaining.
 */
package app.model3;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class BaseModel {
    public static final Factory DEFAULT_BUILDER = new Factory(null);
    private final int priority;
    private final float weight;

    /**
     * T is the concrete builder type, and self() returns this as T, so withPriority and withWeight
     * can be followed by subclass-specific methods. Fields that are never set stay 0 and 0f.
     */
    public static abstract class Builder<T extends Builder<T>> {
        private int priority;
        private float weight;

        public final int getPriority() {
            return this.priority;
        }

        public final float getWeight() {
            return this.weight;
        }

        public final T withPriority(int priority) {
            this.priority = priority;
            return self();
        }

        public final T withWeight(float weight) {
            this.weight = weight;
            return self();
        }

        protected abstract T self();
    }

    public static final class Factory {
        private Factory() {}

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    protected BaseModel(Builder<?> builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        this.priority = builder.getPriority();
        this.weight = builder.getWeight();
    }
}
