/*
 * Holds a host pattern with its pin strings, with equality and hashing that compare the pins array
 * by content.
 */
package app.network2

data class CertificatePinData(val pattern: String, val pins: Array<String>) {

    /**
     * Kotlin's generated equals compares arrays by reference, so without this override two
     * instances with equal pins would differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CertificatePinData

        if (pattern != other.pattern) return false
        if (!pins.contentEquals(other.pins)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pattern.hashCode()
        result = 31 * result + pins.contentHashCode()
        return result
    }
}
