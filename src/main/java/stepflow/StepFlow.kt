package stepflow

/** A step page of the pay-bill flow: it names its screen. */
interface BillingFragmentCallback : pageflow.BillingFragmentCallback {
    fun getScreenName(): String
}

/** The pay-bill flow's steps reach their host through the flow presenter. */
typealias EligibilityPresenter = callback.EligibilityPresenter
