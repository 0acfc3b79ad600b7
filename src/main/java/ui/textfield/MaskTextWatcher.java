/*
 * Formats the text of a TextInputEditText against a mask while it is edited. At each mask position
 * where ViewUtilsKt.isHashChar is true, one letter or digit is taken from the input; any other
 * mask character is copied as a literal. afterTextChanged runs applyMask, which rewrites the whole
 * Editable, and the updating flag keeps that rewrite from formatting itself again when it fires
 * the watcher. Companion holds the same formatting for plain strings, plus helpers that remove the
 * literals again and place the cursor after an edit that shortens the text.
 */
package ui.textfield;

import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Iterator;
import java.util.List;

import app.util.ViewUtilsKt;

import kotlin.text.StringsKt;

public final class MaskTextWatcher implements TextWatcher {
    public static final Companion Companion = new Companion();
    private final TextInputEditText editText;
    private String mask;
    /**
     * True only while applyMask runs from afterTextChanged; the replace call fires the watcher
     * again, and this flag makes that nested call return at once.
     */
    private boolean updating;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Moves the cursor past the run of literal mask characters that starts at it, plus one
         * more position, capped at the text length. Example with # as the placeholder: mask
         * "##-##", text "12-3" (length 4), cursor 2. mask[2] is a literal, so one character is
         * skipped, and 2+1+1=4 is not below 4, so the result is 4. A cursor past the mask's end
         * gives cursor+1, capped at the length.
         */
        private final int computeCursorPosition(Editable editable, int cursorPosition, String mask) {
            if (editable == null || editable.length() == 0) {
                return cursorPosition;
            }
            int length = editable.length();
            int nonMaskCount = 0;

            // Skip the literal mask characters from the cursor up to the next placeholder
            for (int i = cursorPosition; i < mask.length(); i++) {
                if (ViewUtilsKt.isHashChar(mask.charAt(i))) {
                    break;
                }
                nonMaskCount++;
            }

            // Place the cursor after the skipped characters, at most at the end of the text
            return (cursorPosition + nonMaskCount + 1 < length) ? cursorPosition + nonMaskCount + 1 : length;
        }

        /**
         * Walks the mask once and takes input from the front of a character list. Text longer than
         * the mask loses its extra characters. Output ends after the last input character used, so
         * with # as the placeholder, "12" and mask "##-##" stay "12" without the dash. Empty text
         * returns "" at once.
         */
        public final String formatWithMask(String text, String mask) {
            // Create an editable text from the provided string
            Editable editable = new SpannableStringBuilder(text);

            if (text.length() == 0) {
                return "";
            }

            StringBuilder outputBuilder = new StringBuilder();

            // Convert the text to a list of characters for easy manipulation
            List<Character> inputChars = StringsKt.toMutableList(editable);
            for (int i = 0; i < mask.length(); i++) {
                char charAt = mask.charAt(i);
                if (inputChars != null && !inputChars.isEmpty()) {
                    char charAt2 = inputChars.get(0).charValue();

                    // Handle characters based on mask rules
                    if (ViewUtilsKt.isHashChar(charAt)) {
                        // Input that is not a letter or digit at a placeholder is dropped until a
                        // letter or digit is found, so "1/2" with "##" becomes "12".
                        if (!Character.isLetterOrDigit(charAt2)) {
                            Iterator<Character> it = inputChars.iterator();
                            while (it.hasNext()) {
                                charAt2 = it.next().charValue();
                                if (Character.isLetterOrDigit(charAt2)) {
                                    break; // Exit loop if valid character found
                                }
                                it.remove(); // Remove non-matching character
                            }
                        }
                        // If the input holds only separators, the list is now empty, and the
                        // remaining mask positions add nothing.
                        if (inputChars.isEmpty()) {
                            continue;
                        }
                        outputBuilder.append(charAt2); // Append matching character
                    } else {
                        outputBuilder.append(charAt); // Append mask character
                        // A literal the user typed, like the dash in "12-34", is used up here so
                        // it is not read again as data.
                        if (charAt != charAt2) {
                            continue; // Keep the input character for the next mask position
                        }
                    }
                    inputChars.remove(0); // Remove processed character
                }
            }

            // Replace original editable text with formatted output
            editable.replace(0, editable.length(), outputBuilder, 0, outputBuilder.length());
            return editable.toString();
        }

        /**
         * Keeps each character that does not occur in the mask's literals, compared ignoring case.
         * currentIndex always equals i, so the character appended is the one tested. Example:
         * "12-34" with "##-##" gives "1234". Empty or null input gives "", while extractValue
         * returns null.
         */
        public final String stripMask(CharSequence charSequence, String mask) {
            if (charSequence == null || charSequence.length() == 0) {
                return "";
            }

            // Literal characters of the mask, without the placeholders
            String literals = StringsKt.replace(mask, "#", "", false);
            StringBuilder outputBuilder = new StringBuilder();
            int maxIndex = charSequence.length();

            int charIndex = 0;
            for (int i = 0; i < charSequence.length(); i++) {
                char charAt = charSequence.charAt(i);
                int currentIndex = charIndex++;
                if (currentIndex < maxIndex && !StringsKt.contains(literals, String.valueOf(charAt), true)) {
                    outputBuilder.append(charSequence.charAt(currentIndex));
                }
            }
            return outputBuilder.toString();
        }
    }

    public MaskTextWatcher(TextInputEditText editText, String mask) {
        this.editText = editText;
        this.mask = mask;
    }

    private final int mapCursorPosition(Editable editable, int cursorPosition) {
        return Companion.computeCursorPosition(editable, cursorPosition, this.mask);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (this.updating) {
            return;
        }
        this.updating = true;
        applyMask(editable);
        this.updating = false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final String getMask() {
        return this.mask;
    }

    public final void setMask(String str) {
        this.mask = str;
    }

    public final void applyMask(Editable editable) {
        if (editable == null || editable.length() == 0) {
            return;
        }
        // The filters are removed so they cannot reject or change the formatted text, and they are
        // put back at the end.
        InputFilter[] filters = editable.getFilters();
        editable.setFilters(new InputFilter[0]);

        StringBuilder outputBuilder = new StringBuilder();
        List<Character> charList = StringsKt.toMutableList(editable);
        CharSequence mask = this.mask;

        // Same walk as formatWithMask, but it stops as soon as the input is used up.
        for (int maskIndex = 0; maskIndex < mask.length(); maskIndex++) {
            char maskChar = mask.charAt(maskIndex);
            if (charList == null || charList.isEmpty()) {
                break;
            }

            char inputChar = charList.get(0);
            if (ViewUtilsKt.isHashChar(maskChar)) {
                if (!Character.isLetterOrDigit(inputChar)) {
                    Iterator<Character> iterator = charList.iterator();
                    while (iterator.hasNext()) {
                        inputChar = iterator.next().charValue();
                        if (Character.isLetterOrDigit(inputChar)) {
                            break;
                        }
                        iterator.remove();
                    }
                }

                if (charList.isEmpty()) {
                    break;
                }

                outputBuilder.append(inputChar);
            } else {
                outputBuilder.append(maskChar);
                if (maskChar != inputChar) {
                    continue;
                }
            }
            charList.remove(0);
        }

        int previousLength = editable.length();
        int newLength = outputBuilder.length();
        editable.replace(0, previousLength, outputBuilder, 0, newLength);

        // Only a shorter result moves the cursor; the new position is based on the selection start
        // read after the replace.
        if (newLength < previousLength) {
            editText.setSelection(mapCursorPosition(editable, editText.getSelectionStart()));
        }
        editable.setFilters(filters);
    }

    /**
     * Reads by position, not by content: each index where the mask has a placeholder is copied if
     * the text is long enough to reach it. Example with # as the placeholder: "12-3" with "##-##"
     * copies indices 0, 1 and 3, giving "123"; index 4 is past the end and is skipped.
     */
    public final String extractValue(CharSequence charSequence) {
        if (charSequence == null || charSequence.length() == 0) {
            return null;
        }

        StringBuilder outputBuilder = new StringBuilder();
        int maxIndex = charSequence.length();
        CharSequence mask = this.mask;

        int charIndex = 0;
        for (int maskIndex = 0; maskIndex < mask.length(); maskIndex++) {
            char maskChar = mask.charAt(maskIndex);
            int currentIndex = charIndex++;
            if (currentIndex < maxIndex && ViewUtilsKt.isHashChar(maskChar)) {
                outputBuilder.append(charSequence.charAt(currentIndex));
            }
        }
        return outputBuilder.toString();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
