/*
 * Lists the two selection modes, SINGLE and CONTINUOUS.
 */
package selection;

public enum SelectionMode {
    SINGLE,
    CONTINUOUS
}
