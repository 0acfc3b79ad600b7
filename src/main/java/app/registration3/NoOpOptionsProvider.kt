/*
 * Holds two picker helpers: a select callback that never has options or a selection, and a
 * comparator that orders SCMState objects by stateName.
 */
package app.registration3

import address.autocomplete.SelectDelegate
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.module.common.model.SCMState
import form.FormField
import java.util.ArrayList
import java.util.Comparator

// Offers no options and ignores any selection.
class NoOpOptionsProvider : SelectDelegate.SelectCallback {
    override fun getOptions(registrationData: FormField): ArrayList<OptionItem> = arrayListOf()
    override fun setSelectedOption(registrationData: FormField, selectedItem: OptionItem) {}
    override fun getSelectedOption(registrationData: FormField): OptionItem? = null
}

// Orders states by name.
class StateSelectionComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Arguments that are not SCMState throw ClassCastException; null names sort first.
        return compareValues((o1 as SCMState).stateName, (o2 as SCMState).stateName)
    }
}
