package stepflow

/** A step page of the pay-bill flow: it names its screen, which is the page's title. */
interface BillingFragmentCallback : pageflow.BillingFragmentCallback {
    fun getScreenName(): String

    override fun getPageTitle(): String? = getScreenName()
}

/** The pay-bill flow's steps reach their host through the flow presenter. */
typealias EligibilityPresenter = callback.EligibilityPresenter
