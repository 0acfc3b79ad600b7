/*
 * Holds a file URL and a file name, set once in the constructor with no setters, and derives
 * equality, hashing and its text form from both.
 */
package app.form;

import kotlin.jvm.internal.Intrinsics;

public final class FileData {
    private String fileName;
    private String fileUrl;

    /**
     * Arguments come URL first, then name. Both are rejected if null, which lets hashCode call
     * hashCode on them without a check.
     */
    public FileData(String fileUrl, String fileName) {
        Intrinsics.checkNotNullParameter(fileUrl, "fileUrl");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        this.fileUrl = fileUrl;
        this.fileName = fileName;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getFileUrl() {
        return this.fileUrl;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileData)) {
            return false;
        }
        FileData fileData = (FileData) obj;
        if (!Intrinsics.areEqual(this.fileUrl, fileData.fileUrl)) {
            return false;
        }
        return Intrinsics.areEqual(this.fileName, fileData.fileName);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as url * 31 + name in int arithmetic, which may wrap. Equal
        // objects always hash alike because equals compares the same two fields.
        return (this.fileUrl.hashCode() * 31) + this.fileName.hashCode();
    }

    @Override
    public String toString() {
        return "FileData(fileUrl=" + this.fileUrl + ", fileName=" + this.fileName + ')';
    }
}
