/*
 * Maps an action code to its label: "E" gives Enroll, "R" gives Recertification, and any other
 * value, null included, gives UnEnroll.
 */
package app.billing2;

import kotlin.jvm.internal.Intrinsics;

public final class EnrollActionLabels {
    public static final EnrollActionLabels INSTANCE = new EnrollActionLabels();

    private EnrollActionLabels() {
    }

    public final String getActionLabel(String action) {
        return Intrinsics.areEqual(action, "E") ? "Enroll" : Intrinsics.areEqual(action, "R") ? "Recertification" : "UnEnroll";
    }
}
