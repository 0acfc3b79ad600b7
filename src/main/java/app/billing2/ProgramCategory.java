/*
 * Six fixed program categories; each constant's ordinal follows its declared position.
 */
package app.billing2;

public  enum  ProgramCategory {
	   REBATES_PROMOTIONS,
	   ENERGY_SAVING_TIPS,
	   SEARCH_REBATES,
	   ARIZONA_PROGRAMS,
	   CALIFORNIA_PROGRAMS,
	   NEVADA_PROGRAMS;
}
