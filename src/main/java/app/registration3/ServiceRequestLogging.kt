/*
 * Five extension functions let the service screens log a step by forwarding to the view model's
 * ten-argument logUserBehaviour, always in the same argument order. They differ only in what goes
 * in the sixth slot and the last flag. The three plain forms pass null in the sixth slot, one
 * trackEvent passes a copy of extras plus latitude, and logServiceRequest passes a single
 * "address" entry.
 */
package app.registration3

import app.viewmodel2.CustomerServiceViewModel

import app.form.TicketCategory

// The named-argument forms in which the service screens log their steps (a Java member takes no named arguments).
fun CustomerServiceViewModel.logUserBehaviour(customerNumber: String, moduleName: String, screenName: String, category: TicketCategory,
    requestParams: HashMap<String, Any>?, description: String, premiseId: String, contractAccountNumber: String) =
    logUserBehaviour(customerNumber, moduleName, screenName, category, requestParams, null, description, premiseId, contractAccountNumber, false)

/**
 * Same forwarding as the form above, but the caller may set isCompleted, which defaults to false
 * and is passed in the last slot.
 */
fun CustomerServiceViewModel.logUserBehaviour(customerNumber: String, moduleName: String, screenName: String, category: TicketCategory,
    params: HashMap<String, Any>?, remarks: String, premiseId: String, accountNumber: String, isCompleted: Boolean = false) =
    logUserBehaviour(customerNumber, moduleName, screenName, category, params, null, remarks, premiseId, accountNumber, isCompleted)

/**
 * Forwards exactly as the logUserBehaviour form above does, under another name, with isSubmitted
 * as the flag.
 */
fun CustomerServiceViewModel.trackEvent(customerNumber: String, moduleName: String, screenName: String, category: TicketCategory,
    analyticsParams: HashMap<String, Any>?, description: String, premiseId: String, accountNumber: String, isSubmitted: Boolean = false) =
    logUserBehaviour(customerNumber, moduleName, screenName, category, analyticsParams, null, description, premiseId, accountNumber, isSubmitted)

/** latitude travels in the main attributes, beside extras. */
fun CustomerServiceViewModel.trackEvent(customerNumber: String, category: String, action: String, label: TicketCategory,
    params: HashMap<String, Any>?, details: String, latitude: String, extras: HashMap<String, Any>?) =
    logUserBehaviour(customerNumber, category, action, label, params, HashMap(extras.orEmpty()).apply { put("latitude", latitude) }, details, "", "", false)

/**
 * addressSummary becomes a one-entry map under "address". description is passed before premiseId
 * even though it is declared after it, and the account number is sent empty.
 */
fun CustomerServiceViewModel.logServiceRequest(customerNumber: String, moduleName: String, screenName: String, category: TicketCategory,
    requestParams: HashMap<String, Any>?, addressSummary: String, premiseId: String, description: String) =
    logUserBehaviour(customerNumber, moduleName, screenName, category, requestParams, hashMapOf<String, Any>("address" to addressSummary), description, premiseId, "", false)
