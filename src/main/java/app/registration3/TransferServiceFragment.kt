package app.registration3

/**
 * The transfer-service form, as RegistrationFormFragment's success page tells it apart (account number row after
 * the service address). The screen itself is not in the sources yet.
 */
abstract class TransferServiceFragment : RegistrationFormFragment()
