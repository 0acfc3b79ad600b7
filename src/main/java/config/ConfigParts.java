package config;

/** The three stored parts of the hidden configuration; the project decodes no hidden strings, so there are none here. */
public final class ConfigParts {
    public String getFirstPart() {
        throw new UnsupportedOperationException("hidden configuration is not decoded");
    }

    public String getSecondPart() {
        return getFirstPart();
    }

    public String getThirdPart() {
        return getFirstPart();
    }
}
