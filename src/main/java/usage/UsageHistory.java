/*
 * Holds two lists of monthly usage records, current and previous, parsed from a JSON object and
 * aligned so that a month present in one list also appears in the other. Factory.parse builds both
 * lists with UsageRecord.CREATOR and fills gaps over a twelve-month window that starts at
 * UsageChartUtils.INSTANCE.getStartMonth(). It then copies the results into a new instance.
 * hasData needs both lists to be non-empty.
 */
package usage;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ViewUtilsKt;

public final class UsageHistory {
    public static final Factory factory = new Factory(null);

    /**
     * The getters return this list itself, so callers share it and can change it.
     */
    private ArrayList<UsageRecord> current = new ArrayList<>(0);

    private ArrayList<UsageRecord> previous = new ArrayList<>(0);

    public final ArrayList<UsageRecord> getCurrent() {
        return this.current;
    }

    public final ArrayList<UsageRecord> getPrevious() {
        return this.previous;
    }

    /** The usage screens' names for getCurrent, getPrevious and hasData. */
    public final ArrayList<UsageRecord> getCurrentUsage() {
        return getCurrent();
    }

    public final ArrayList<UsageRecord> getPreviousUsage() {
        return getPrevious();
    }

    public final boolean getHasData() {
        return hasData();
    }

    public final boolean hasData() {
        // After alignment, any record whose month falls in the window also has a copy on the other
        // side, so hasData is true. With both arrays missing it is false.
        return !this.current.isEmpty() && !this.previous.isEmpty();
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final UsageHistory parse(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            UsageHistory usageHistory = new UsageHistory();
            UsageRecord.Creator creator = UsageRecord.CREATOR;
            JSONArray currentArray = jsonObject.optJSONArray("current");
            // A missing or non-array "current" value gives an empty list instead of a failure; the
            // same holds for "previous" below.
            ArrayList<UsageRecord> currentList = creator.parseList(currentArray == null ? new JSONArray() : currentArray);
            JSONArray previousArray = jsonObject.optJSONArray("previous");
            ArrayList<UsageRecord> previousList = creator.parseList(previousArray == null ? new JSONArray() : previousArray);
            int startMonth = UsageChartUtils.INSTANCE.getStartMonth();
            // Walks twelve months from the start month; a month present in only one list is copied into the other
            for (int i = 0; i < 12; i++) {
                Iterator<UsageRecord> iterator = currentList.iterator();
                UsageRecord currentRecord = null;
                while (iterator.hasNext()) {
                    UsageRecord next = iterator.next();
                    // Months are compared as integers parsed from the record's month string, and
                    // only the first matching record on each side is used.
                    if (ViewUtilsKt.parseIntOrDefault(next.getMonth(), 0, 1, null) == startMonth) {
                        currentRecord = next;
                        break;
                    }
                }
                Iterator<UsageRecord> previousIterator = previousList.iterator();
                UsageRecord previousRecord = null;
                while (previousIterator.hasNext()) {
                    UsageRecord next = previousIterator.next();
                    if (ViewUtilsKt.parseIntOrDefault(next.getMonth(), 0, 1, null) == startMonth) {
                        previousRecord = next;
                        break;
                    }
                }
                // A month found on only one side gets a copy of that record added to the other
                // side. The copy keeps month, year, account and readings, but its amount and
                // consumption stay 0.0. It is inserted at index i - 1 when i is at least 2 and i -
                // 1 is within the list; otherwise it is appended. Example: start month 11 and i =
                // 3 mean month 2. If previous has month 2, current does not, and current holds 5
                // records, the copy goes to index 2.
                if (currentRecord == null && previousRecord != null) {
                    UsageRecord copy = previousRecord.copy();
                    if (i != 0 && i - 1 != 0 && i - 1 < currentList.size()) {
                        currentList.add(i - 1, copy);
                    } else {
                        currentList.add(copy);
                    }
                } else if (previousRecord == null && currentRecord != null) {
                    UsageRecord copy = currentRecord.copy();
                    if (i != 0 && i - 1 != 0 && i - 1 < previousList.size()) {
                        previousList.add(i - 1, copy);
                    } else {
                        previousList.add(copy);
                    }
                }
                // December wraps to January, so a start of 11 visits 11, 12, 1 and on to 10. A
                // month missing from both lists adds nothing.
                startMonth = startMonth == 12 ? 1 : startMonth + 1;
            }
            // The fields start empty, so after addAll they hold exactly the aligned lists.
            usageHistory.getCurrent().addAll(currentList);
            usageHistory.getPrevious().addAll(previousList);
            return usageHistory;
        }
    }
}
