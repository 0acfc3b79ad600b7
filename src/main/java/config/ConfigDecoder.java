package config;

/** Decoder of the hidden configuration; the project decodes no hidden strings. */
public final class ConfigDecoder {
    public String[] decode(String encoded) {
        throw new UnsupportedOperationException("hidden configuration is not decoded");
    }
}
