/*
 * Wraps a chooser's chosen option together with a backing JSONObject that mirrors it under the key
 * "selectedItem". Factory.parse keeps the object it is given and restores the item from the stored
 * string. setSelectedItem writes the item back into that same object, so the item and the JSON
 * stay in step once setJson has been called.
 */
package form;

import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.application.chooser.SCMBaseOptionItem;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class SelectedOption {
    public static final Factory factory = new Factory(null);
    private JSONObject json;
    private OptionItem selectedItem;

    /**
     * Does nothing when no backing object is set. A JSONException is printed, not rethrown, so a
     * failed write leaves the item set but the JSON unchanged.
     */
    private final void putJsonValue(JSONObject jsonObject, String key, Object value) {
        try {
            if (jsonObject != null) {
                jsonObject.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final JSONObject getJson() {
        return this.json;
    }

    public final OptionItem getSelectedItem() {
        return this.selectedItem;
    }

    public final OptionItem getSelectedOption() {
        return this.selectedItem;
    }

    /** The selected item's id and title; null when nothing is selected. */
    public final IdValue getOptionId() {
        return selectedItem == null ? null : new IdValue(selectedItem.getOptionId(), selectedItem.getTitle());
    }

    public final void setJson(JSONObject json) {
        this.json = json;
    }

    public final void setSelectedItem(OptionItem optionItem) {
        this.selectedItem = optionItem;
        // The item is stored as a string, not as a nested object; parse reads it back with
        // optString and parses it again.
        putJsonValue(this.json, "selectedItem", String.valueOf(optionItem != null ? optionItem.toJson() : null));
    }

    public static final class Factory {

        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * A null argument becomes an empty object. A missing key defaults to "{}", and "{}" in any
         * letter case means no selection, which leaves selectedItem null. Any other text must be
         * valid JSON, or the JSONObject constructor throws a JSONException out of parse.
         */
        public final SelectedOption parse(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            SelectedOption selectedOption = new SelectedOption();
            selectedOption.setJson(jsonObject);
            String selectedItemString = jsonObject.optString("selectedItem", "{}");
            if (!StringsKt.equals(selectedItemString, "{}", true)) {
                selectedOption.setSelectedItem(SCMBaseOptionItem.CREATOR.fromJson(new JSONObject(selectedItemString)));
            }
            return selectedOption;
        }
    }
}
