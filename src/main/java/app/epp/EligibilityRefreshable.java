/*
 * Lets a component ask for its eligibility state to be fetched again.
 */
package app.epp;

public interface EligibilityRefreshable {
    void refreshEligibility();
}
