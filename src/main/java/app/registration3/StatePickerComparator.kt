/*
 * Sorts by stateName with compareValues, placing null names first; non-SCMState elements fail the
 * cast.
 */
package app.registration3

import com.pelnelio.scm.module.common.model.SCMState
import java.util.Comparator

// Orders states by name.
class StatePickerComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as SCMState).stateName, (o2 as SCMState).stateName)
    }
}
