package app.data

import app.address.Account
import app.billing2.CustomerProfile

/** Builds the payment-profile request of an account: its contract, e-mail, phone and service address. */
object ProfileRequestMapper {
    @JvmStatic
    fun fromAccount(account: Account) = CustomerProfile().apply {
        vkonto = account.serviceAccountNumber
        email = account.email
        primary = account.telephone
        houseNum1 = account.address2
        city1 = account.city
        region = account.state
        postCode1 = account.zipCode
    }
}
