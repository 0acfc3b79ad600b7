/*
 * Holds the extra attributes returned with a sign-in: a two-factor flag, phone, email, a
 * migrated-user flag and a token. Every field except the token has a setter, and equals, hashCode
 * and toString cover all five fields, so a setter call changes equality and the hash.
 */
package auth;

import java.util.Objects;

public final class LoginCustomData {
    private boolean twoFactorAuthenticate;
    private String phoneNumber;
    private String email;

    public final boolean isMigratedUser() {
        return isMigratedUser;
    }

    public final void setMigratedUser(boolean migratedUser) {
        isMigratedUser = migratedUser;
    }
    private boolean isMigratedUser;
    /**
     * Set only by the constructor, with no getter or setter, so it is read only by equals,
     * hashCode and toString.
     */
    private final String token;

    public LoginCustomData(boolean twoFactorAuthenticate, String phoneNumber, String email, boolean isMigratedUser, String token) {
        this.twoFactorAuthenticate = twoFactorAuthenticate;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.isMigratedUser = isMigratedUser;
        this.token = token;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Null fails instanceof and returns false, and because the class is final only
        // LoginCustomData objects get past this check.
        if (!(other instanceof LoginCustomData)) {
            return false;
        }

        LoginCustomData data = (LoginCustomData) other;
        if (this.twoFactorAuthenticate != data.twoFactorAuthenticate) {
            return false;
        }
        // Objects.equals treats two null strings as equal, so null phone, email or token values
        // compare without throwing.
        if (!Objects.equals(this.phoneNumber, data.phoneNumber)) {
            return false;
        }
        if (!Objects.equals(this.email, data.email)) {
            return false;
        }
        if (this.isMigratedUser != data.isMigratedUser) {
            return false;
        }
        if (!Objects.equals(this.token, data.token)) {
            return false;
        }

        return true;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setTwoFactorAuthenticate(boolean twoFactorAuthenticate) {
        this.twoFactorAuthenticate = twoFactorAuthenticate;
    }

    public final String getPhone() { return getPhoneNumber(); }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    /** A migrated user still has to register again after the second factor. */
    public final boolean isTwoFactorPending() {
        // Reads only the migrated flag; twoFactorAuthenticate plays no part in this result.
        return isMigratedUser();
    }

    public final boolean isTwoFactorAuthenticate() {
        return twoFactorAuthenticate;
    }

    @Override
    public int hashCode() {
        // Each step adds the next field and multiplies by 31, with int overflow wrapping, giving
        // b1*31^4 + phone*31^3 + email*31^2 + b2*31 + token, where a boolean counts as 1 or 0;
        // twoFactorAuthenticate true adds 923521.
        int binding = this.twoFactorAuthenticate ? 1 : 0;
        int result = binding * 31;
        String name = this.phoneNumber;
        // phoneNumber, email and token must be non-null here, since hashCode is called on each
        // directly.
        result = (result + name.hashCode()) * 31;
        name = this.email;
        result = (result + name.hashCode()) * 31;
        binding = this.isMigratedUser ? 1 : 0;
        result = (result + binding) * 31;
        name = this.token;
        return result + name.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("LoginCustomData(twoFactorAuthenticate=");
        builder.append(this.twoFactorAuthenticate);
        builder.append(", phoneNumber=");
        builder.append(this.phoneNumber);
        builder.append(", email=");
        builder.append(this.email);
        builder.append(", isMigratedUser=");
        builder.append(this.isMigratedUser);
        builder.append(", token=");
        builder.append(this.token);
        builder.append(')');
        return builder.toString();
    }
}
