package checks;

/** Password character check (address/autocomplete/RegistrationFieldRules.PasswordRule): an upper- and a lower-case letter, a digit, a symbol, no spaces. */
public final class CharacterRule {
    public boolean isValid(String value) {
        if (value == null || value.chars().anyMatch(Character::isWhitespace)) return false;
        return value.chars().anyMatch(Character::isUpperCase) && value.chars().anyMatch(Character::isLowerCase)
                && value.chars().anyMatch(Character::isDigit) && value.chars().anyMatch(c -> !Character.isLetterOrDigit(c));
    }
}
