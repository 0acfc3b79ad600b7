/*
 * Immutable value object for one ticket category, filled once by its constructor and read through
 * getters. CategoryRegistry builds every instance it hands out through its createCategory helper.
 */
package app.form;

/**
 * Every field is final and there are no setters. The instances held in CategoryRegistry are
 * therefore handed out as-is to all callers; those whose ID depends on the login state are
 * built anew on each call.
 */
public final class TicketCategory {
    private final String subject;
    private final String categoryId;
    private final String categoryName;
    private final String incidentCategory;
    private final String incidentCategoryId;
    private final int priorityCode;
    private final int urgencyCode;
    private final String ticketType;

    /**
     * The incident category name comes before its ID here; createCategory takes them the other way
     * round and reorders them when calling.
     */
    public TicketCategory(
            String subject,
            String categoryId,
            String categoryName,
            String incidentCategory,
            String incidentCategoryId,
            int priorityCode,
            int urgencyCode,
            String ticketType
            ) {
        // Strings are checked in parameter order and the first null throws, so no partly filled
        // object is created. Empty strings pass, which the registry's login-dependent categories
        // need, since they pass several.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(subject, "subject");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categoryName, "categoryName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(incidentCategory, "incidentCategory");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(incidentCategoryId, "incidentCategoryId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ticketType, "ticketType");
        this.subject = subject;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.incidentCategory = incidentCategory;
        this.incidentCategoryId = incidentCategoryId;
        this.priorityCode = priorityCode;
        this.urgencyCode = urgencyCode;
        this.ticketType = ticketType;
    }


    public final String getCategoryId() {
        return categoryId;
    }

    public final String getCategoryName() {
        return categoryName;
    }

    public final String getIncidentCategoryId() {
        return incidentCategoryId;
    }

    public final String getSubject() {
        return subject;
    }
    /**
     * Zero for each registry category whose incident ID starts with SO_, and 7 for the IR_01_17
     * service-request categories.
     */
    public final int getUrgencyCode() {
        return urgencyCode;
    }

    /**
     * 6 for the IR_01_17 and IR_01_22 categories, 1 for the SR_01_11 ones and 0 for the SO_ ones.
     */
    public final int getPriorityCode() {
        return priorityCode;
    }

    public final String getTicketType() { return ticketType; }
}
