/*
 * Pair of id and display value strings, both non-null, with "" as the default for either one.
 */
package form;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class IdValue {

    private String id;

    private String value;

    public IdValue() {
        // Mask 3 sets both bits, so the marker constructor replaces both nulls with "" and the
        // two-argument constructor's null checks pass.
        this(null, null, 3, null);
    }

    public final String getId() {
        return this.id;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.id = str;
    }

    public final void setValue(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.value = str;
    }

    public IdValue(String id, String value) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(value, "value");
        this.id = id;
        this.value = value;
    }

    public IdValue(String str, String str2, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 defaults id and bit 2 defaults value: mask 1 keeps str2 and sets id to "".
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2);
    }
}
