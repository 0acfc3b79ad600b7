/*
 * Pairs an int kind, fixed at construction, with a replaceable payload object and a boolean flag.
 * The kind constants are 1 and 2, each reachable under two names and through both static and
 * factory getters, which all return the same values.
 */
package app.outage.model;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ResultWrapper implements Serializable {
    private final int KIND;
    @Nullable
    private Object payload;
    private boolean flagged;

    /**
     * Nothing limits kind to 1 or 2; any int is stored.
     */
    public ResultWrapper(int kind, @Nullable Object payload, boolean flagged) {
        KIND = kind;
        this.payload = payload;
        this.flagged = flagged;
    }

    public static final ResultWrapperFactory factory = new ResultWrapperFactory(null);

    @Nullable
    public final Object getPayload() {
        return payload;
    }

    public final int getKind() {
        return KIND;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    public final void setPayload(@Nullable Object payload) {
        this.payload = payload;
    }

    public final void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    private static final int KIND_FIRST = 1;
    private static final int KIND_SECOND = 2;
    /**
     * Alias of KIND_FIRST, so a wrapper of kind 1 matches both names; PAYLOAD_OTHER_ACCOUNT
     * likewise equals KIND_SECOND, which is 2.
     */
    public static final int PAYLOAD_ACCOUNT = KIND_FIRST;
    public static final int PAYLOAD_OTHER_ACCOUNT = KIND_SECOND;

    public static int getKindFirst() {
        return KIND_FIRST;
    }

    public static int getKindSecond() {
        return KIND_SECOND;
    }

    public static final class ResultWrapperFactory {


        public final int getKindSecond() {
            return ResultWrapper.KIND_SECOND;
        }


        public final int getKindFirst() {
            return ResultWrapper.KIND_FIRST;
        }

        private ResultWrapperFactory() {
        }

        public ResultWrapperFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
