package callback

/** The fragments' name for the host that opens module screens. */
typealias FragmentCommListener = navigation.FragmentNavigator
