/*
 * Single-method check that accepts or rejects an input string.
 */
package app.form2;

public interface FieldValidator {

    boolean validate(String input);
}
