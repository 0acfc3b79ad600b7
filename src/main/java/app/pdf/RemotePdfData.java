package app.pdf;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds a remote PDF url and the path it should be stored at. Both fields are checked non-null at
 * construction.
 */
public final class RemotePdfData {
    @NotNull
    private final String url;
    @NotNull
    private final String destinationPath;

    public RemotePdfData(@NotNull String url, @NotNull String destinationPath) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(destinationPath, "destinationPath");
        this.url = url;
        this.destinationPath = destinationPath;
    }

    @NotNull
    public final String getDestinationPath() {
        return this.destinationPath;
    }

    /**
     * Checks if this RemotePdfData instance is equal to another object.
     *
     * @param other the object to compare with.
     * @return true if the two objects represent the same data; false otherwise.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RemotePdfData)) {
            return false;
        } else {
            RemotePdfData that = (RemotePdfData)other;
            if (!Intrinsics.areEqual(this.url, that.url)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.destinationPath, that.destinationPath);
            }
        }
    }

    /**
     * Computes the hash code for this RemotePdfData instance.
     * The hash code is calculated based on the url and destinationPath properties.
     *
     * @return the hash code of the RemotePdfData object
     */
    @Override
    public int hashCode() {
        // Both fields are non-null, so no null check is needed here. For example, url hash 2 and
        // path hash 3 give 2 * 31 + 3 = 65. Larger values wrap around in int arithmetic.
        return this.url.hashCode() * 31 + this.destinationPath.hashCode();
    }

    /**
     * Returns a string representation of the RemotePdfData object, displaying the URL and destination path associated with the PDF data.
     *
     * @return a formatted string containing the URL and destination path of the PDF data.
     */
    @Override
    @NotNull
    public String toString() {
        // The label reads "RemotePDFData", not the class name. Anything that parses this text
        // depends on that spelling.
        return "RemotePDFData(url=" + this.url + ", destinationPath=" + this.destinationPath + ')';
    }
}
