package app.util

// The Kotlin screens' name for the app's shared helpers (labels, features, form selections): StringResources.
typealias Utility = StringResources
