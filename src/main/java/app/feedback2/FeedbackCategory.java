/*
 * Holds one feedback category as an immutable id and name pair. Companion.fromJson builds a
 * category from a JSON object.
 */
package app.feedback2;

import org.json.JSONObject;

/** A feedback category the user can pick: id and name. */
public final class FeedbackCategory {
    public static final Companion Companion = new Companion();
    private final String categoryId;
    private final String categoryName;

    public FeedbackCategory(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public static final class Companion {
        private Companion() {
        }

        public FeedbackCategory fromJson(JSONObject json) {
            // optString gives an empty string for a missing key, so a category built here never
            // has a null id or name because a key was absent.
            return new FeedbackCategory(json.optString("categoryId"), json.optString("categoryName"));
        }
    }
}
