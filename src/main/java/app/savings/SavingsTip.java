/*
 * Models a savings or educational tip and converts it to and from a JSON object. A new instance is
 * filled with random counts, a random saving amount and random flags. Its title and description
 * are read from app string resources through the GlobalAccess context, and its image URLs are
 * fixed. toJson writes all twelve fields under capitalized keys. Companion.fromJson reads the same
 * keys back into a fresh instance, so those defaults are replaced by whatever each key yields.
 */
package app.savings;

import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.swg.R;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.random.Random;

import app.util.ViewUtilsKt;

public final class SavingsTip {
    public static final Companion companion = new Companion();
    private long usersEnrolled;
    private double maxSaving;
    private long viewCount;
    private long likeCount;
    private boolean addedToGoal;
    private String tipId = "";
    private String title = "";
    private String description = "";
    private TipCategory tipType = TipCategory.SAVINGS;
    private boolean liked;
    private String thumbImageUrl = "";
    private String imageUrl = "";

    /**
     * The GlobalAccess context must be available, since the title and description come from it.
     * fromJson calls this constructor too, so parsing needs the context as well.
     */
    public SavingsTip() {
        Random.Default random = Random.Default;
        // Kotlin's from/until ranges include the lower bound and exclude the upper, so the counts
        // fall in 100 to 19999 and maxSaving falls in [75.0, 220.0).
        this.usersEnrolled = random.nextLong(100L, 20000L);
        this.maxSaving = random.nextDouble(75.0, 220.0);
        this.viewCount = random.nextLong(100L, 20000L);
        this.likeCount = random.nextLong(100L, 20000L);
        this.addedToGoal = random.nextBoolean();
        this.liked = random.nextBoolean();
        GlobalAccess.Companion companion = GlobalAccess.Companion;
        this.title = companion.getContext().getString(R.string.lorem_text);
        this.description = companion.getContext().getString(R.string.lorem_text_long);
        this.thumbImageUrl = "https://frescolib.org/static/sample-images/animal_d.png";
        this.imageUrl = "https://frescolib.org/static/sample-images/animal_a.png";
    }

    /**
     * Returns a compact JSON string. The three counts and maxSaving go in as JSON numbers, and
     * tipType goes in as its constant name, which fromJson passes back to valueOf.
     */
    public final String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("TipID", this.tipId);
            jsonObject.put("Title", this.title);
            jsonObject.put("Description", this.description);
            // JSONObject rejects NaN and infinite doubles with a JSONException, which is rethrown
            // below.
            jsonObject.put("MaxSaving", this.maxSaving);
            jsonObject.put("UsersEnrolled", this.usersEnrolled);
            jsonObject.put("TipType", this.tipType.name());
            jsonObject.put("AddedToGoal", this.addedToGoal);
            jsonObject.put("Liked", this.liked);
            jsonObject.put("LikeCount", this.likeCount);
            jsonObject.put("ViewCount", this.viewCount);
            jsonObject.put("ThumbImageUrl", this.thumbImageUrl);
            jsonObject.put("ImageUrl", this.imageUrl);
            return jsonObject.toString();
        } catch (JSONException e) {
            // sneakyThrow never returns. Writing throw before the call tells the compiler this
            // branch ends, and the original JSONException reaches the caller unchanged.
            throw sneakyThrow(e);
        }
    }

    public final long getLikeCount() {
        return this.likeCount;
    }

    public final double getMaxSaving() {
        return this.maxSaving;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getThumbImageUrl() {
        return this.thumbImageUrl;
    }

    public final TipCategory getTipType() {
        return this.tipType;
    }

    public final long getUsersEnrolled() {
        return this.usersEnrolled;
    }

    public final long getViewCount() {
        return this.viewCount;
    }

    public final boolean isAddedToGoal() {
        return this.addedToGoal;
    }

    public final void setAddedToGoal(boolean addedToGoal) {
        this.addedToGoal = addedToGoal;
    }

    public final void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public final void setLiked(boolean liked) {
        this.liked = liked;
    }

    public final void setMaxSaving(double maxSaving) {
        this.maxSaving = maxSaving;
    }

    public final void setDescription(String description) {
        this.description = description;
    }


    public final void setTipId(String tipId) {
        this.tipId = tipId;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public final void setTipType(TipCategory tipCategory) {
        this.tipType = tipCategory;
    }

    public final void setUsersEnrolled(long usersEnrolled) {
        this.usersEnrolled = usersEnrolled;
    }

    public final void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so no ClassCastException occurs and
        // the same object is thrown.
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Each optString call yields an empty string for a missing key, and optBoolean yields
         * false, so a partial object still parses.
         */
        public final SavingsTip fromJson(JSONObject jsonObject) {
            SavingsTip savingsTip = new SavingsTip();
            savingsTip.setTipId(jsonObject.optString("TipID"));
            savingsTip.setMaxSaving(jsonObject.optDouble("MaxSaving", 0.0));
            savingsTip.setTitle(jsonObject.optString("Title"));
            savingsTip.setDescription(jsonObject.optString("Description"));
            // toJson wrote this count as a number, and optString turns it back into text before
            // the ViewUtilsKt helper parses it to a long.
            savingsTip.setUsersEnrolled(ViewUtilsKt.parseLongOrDefault(jsonObject.optString("UsersEnrolled"), 0L, 1, null));
            // A missing key falls back to SAVINGS. A name that matches no constant, including one
            // in a different letter case, makes valueOf throw IllegalArgumentException.
            savingsTip.setTipType(TipCategory.valueOf(jsonObject.optString("TipType", TipCategory.SAVINGS.name())));
            savingsTip.setAddedToGoal(jsonObject.optBoolean("AddedToGoal"));
            savingsTip.setLiked(jsonObject.optBoolean("Liked"));
            savingsTip.setLikeCount(ViewUtilsKt.parseLongOrDefault(jsonObject.optString("LikeCount"), 0L, 1, null));
            savingsTip.setViewCount(ViewUtilsKt.parseLongOrDefault(jsonObject.optString("ViewCount"), 0L, 1, null));
            savingsTip.setThumbImageUrl(jsonObject.optString("ThumbImageUrl"));
            savingsTip.setImageUrl(jsonObject.optString("ImageUrl"));
            return savingsTip;
        }
    }
}
