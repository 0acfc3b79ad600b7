/*
 * Holds a review row as an immutable value with field-wise equality, and converts lists of rows to
 * and from a JSON array string. toJson and fromJson are the working pair; Companion forwards to
 * them under other names. Both swallow JSON errors and return whatever was built before the
 * failure.
 */
package review;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of a review or success page: an icon glyph, a title and a subtitle. Lists travel between
 * screens as JSON arrays of {icon, title, subtitle}.
 */
public final class ReviewItem {
    public static final Companion Companion = new Companion();

    private final String icon;
    private final String title;
    private final String subtitle;

    public ReviewItem(String icon, String title, String subtitle) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    /** The row's value, which its subtitle shows. */
    public final String getValue() {
        return subtitle;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ReviewItem)) return false;
        ReviewItem o = (ReviewItem) other;
        // Null-aware on all three fields, matching hashCode so that equal rows hash alike.
        return Objects.equals(icon, o.icon) && Objects.equals(title, o.title) && Objects.equals(subtitle, o.subtitle);
    }

    @Override
    public int hashCode() {
        return Objects.hash(icon, title, subtitle);
    }

    public static String toJson(List<ReviewItem> items) {
        JSONArray array = new JSONArray();
        try {
            for (ReviewItem item : items) {
                // org.json drops a key whose value is null, so a null subtitle is written as no
                // subtitle key at all.
                array.put(new JSONObject().put("icon", item.icon).put("title", item.title).put("subtitle", item.subtitle));
            }
        } catch (Exception ignored) {
        }
        // If a put throws, the array holds only the rows written before it.
        return array.toString();
    }

    public static ArrayList<ReviewItem> fromJson(String json) {
        ArrayList<ReviewItem> items = new ArrayList<>();
        try {
            // Text that does not parse as a JSON array throws here, which yields an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // optString turns a missing key into an empty string, so a row saved with a null
                // field reads back with an empty string there.
                items.add(new ReviewItem(o.optString("icon"), o.optString("title"), o.optString("subtitle")));
            }
        } catch (Exception ignored) {
        }
        // An entry that is not an object stops the loop, keeping the rows read before it.
        return items;
    }

    public static final class Companion {
        public final String toJsonString(List<ReviewItem> items) {
            return toJson(items);
        }

        public final String serialize(List<ReviewItem> items) {
            return toJson(items);
        }

        public final ArrayList<ReviewItem> parseItems(String json) {
            return fromJson(json);
        }
    }
}
