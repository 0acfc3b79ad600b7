/*
 * The two kinds of tip; SavingsTip defaults to SAVINGS and stores the constant's name in JSON.
 */
package app.savings;

public enum TipCategory {
    SAVINGS,
    EDUCATIONAL
}
