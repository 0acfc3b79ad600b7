package app.billing

/** The enrol-AutoPay flow as its step sees it: submit moves on, cancel leaves the flow. */
interface EligibilityPresenter : callback.EligibilityPresenter {
    fun onFlowBack() = onBack()
    fun submit() = onNext()
    fun refreshBankAccounts() = onFlowBack()
}
