/*
 * Holds a signed-in user's identity fields, filled one setter at a time, and joins the name parts
 * into a display name.
 */
package auth;

import app.util.ViewUtilsKt;

public final class User {
    /**
     * All fields start as empty strings, so getters return non-null values until a setter passes
     * null.
     */
    private String email = "";
    private String firstName = "";
    private String middleName = "";
    private String id = "";
    private String lastName = "";
    private String userName = "";

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /** First name, followed by the middle and last name when they are not blank. */
    public final String getFullName() {
        // firstName gets no blank check, so a blank first name leaves the result starting with a
        // space once another part is added; with a blank middle name, "Ann" and "Lee" give "Ann
        // Lee".
        String name = firstName;
        if (ViewUtilsKt.isNotBlank(this.middleName)) {
            name = name + " " + this.middleName;
        }
        return ViewUtilsKt.isNotBlank(this.lastName) ? name + " " + this.lastName : name;
    }

    /**
     * Returns the same id field as getId.
     */
    public final String getUserId() {
        return id;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getLastName() {
        return lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final String getMiddleName() {
        return middleName;
    }

    public final void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }
}
