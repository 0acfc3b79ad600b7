package app.profile

/** Phone type codes of the profile phone update (0 = not given, as the update's own default). */
object PhoneType {
    const val unspecified = 0
    const val primary = 1
    const val secondary = 2
}
