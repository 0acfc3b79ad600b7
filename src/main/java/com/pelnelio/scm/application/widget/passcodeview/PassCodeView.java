/*
 * Shows a numeric passcode as a row of rounded boxes, one per digit, backed by a hidden EditText
 * that receives the keyboard input. Construction reads the styling and length from XML attributes,
 * then builds the box TextViews followed by the EditText, so outside the editor preview children 0
 * to passCodeLength − 1 are the boxes. A TextWatcher on each text change copies characters, or a
 * mask, into the boxes, selects the next empty box while focused, and notifies the change and
 * entered listeners. onMeasure may shrink the boxes to fit the parent width, and onLayout places
 * them at the size it leaves in the fields; the typed text survives recreation through
 * PassCodeSavedState.
 */
package com.pelnelio.scm.application.widget.passcodeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.attrs.StyleableAttrIds;
import app.drawable.ShapeBuilder;
import app.util.LogUtils;
import app.util.ViewUtilsKt;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class PassCodeView extends ViewGroup {

   /**
    * Current box size in pixels; onMeasure may overwrite both when the parent is too narrow, and
    * onLayout reads them.
    */
   private int boxHeight;
   private int boxWidth;
   /**
    * Box width from the attribute or the 56dp default, kept so onMeasure can restore the full size
    * on a later pass after shrinking.
    */
   private int configuredBoxWidth;
   /**
    * Elevation in pixels is used as a shadow and is also reserved as a margin: twice its value is
    * added to width and height, and boxes sit elevation px in from the left and half of it down
    * from the top.
    */
   private int elevation;
   private int cornerRadius;
   private float textSize;
   private int spacing;
   private int boxColor;
   private int textColor;
   /**
    * Number of boxes and maximum digit count; also the number of leading children that are treated
    * as boxes.
    */
   private int passCodeLength = 4;
   private boolean maskEnabled;
   /**
    * Single character shown in the editor preview box; replaced by the first character of the
    * attribute value when one is set.
    */
   private String maskChar = "*";
   /**
    * Hidden input field; stays null in the editor preview because setupViews is not run there.
    */
   private EditText editText;
   private OnFocusChangeListener focusChangeListener;
   private PassCodeChangeListener passCodeChangeListener;
   private PassCodeEnteredListener passCodeEnteredListenerField;

   public PassCodeView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public PassCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      boxColor = Color.GRAY;
      textColor = Color.BLACK;
      readAttributes(attrs);
   }

   /**
    * Fills every styling field with density-scaled defaults, overlays any XML attribute values,
    * derives the box height, then builds the children.
    */
   private void readAttributes(AttributeSet attrs) {
      // Apply default styling
      textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics());
      cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
      spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
      boxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
      elevation = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
      boxColor = Color.parseColor("#F0F2F4");
      textColor = Color.parseColor("#333333");

      if (attrs != null) {
         TypedArray typedValue = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.PassCodeView);
         // When an attribute is absent, the length and mask defaults (4, off) match the field
         // initialisers.
         passCodeLength = typedValue.getInt(2, 4);
         maskEnabled = typedValue.getBoolean(8, false);

         String maskCharStr = typedValue.getString(9);
         if (ViewUtilsKt.isNotEmpty(maskCharStr)) {
            // Only the first character is kept, so a value of "#@" gives "#".
            maskChar = maskCharStr.substring(0, 1);
         }

         // Apply custom styling if provided
         boxWidth = (int) typedValue.getDimension(7, boxWidth);
         cornerRadius = (int) typedValue.getDimension(1, cornerRadius);
         spacing = (int) typedValue.getDimension(5, spacing);
         elevation = (int) typedValue.getDimension(3, elevation);
         textSize = typedValue.getDimension(4, textSize);
         boxColor = typedValue.getColor(0, boxColor);
         textColor = typedValue.getColor(6, textColor);
         // Recycled only after every value has been read, as TypedArray requires.
         typedValue.recycle();
      }
      configuredBoxWidth = boxWidth;
      // Height is 1.285 times the width, truncated: a 56px box is 71px tall.
      boxHeight = (int) (boxWidth * 1.285);
      // In the layout editor only one sample box showing maskChar is added, sized directly, and no
      // EditText is created.
      if (!isInEditMode()) {
         setupViews();
      } else {
         TextView textView = new SCMTextView(getContext());
         textView.setElevation(elevation);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            boxWidth, boxHeight + getPaddingTop() + getPaddingBottom() + (elevation * 2));
        Drawable shapeDrawable = new ShapeBuilder()
            .shape(0)
            .cornerRadius(cornerRadius)
            .solidColor(boxColor)
            .build();
        textView.setBackground(shapeDrawable);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setGravity(Gravity.CENTER);
        textView.setText(maskChar);
        addView(textView, params);
        setMeasuredDimension(boxWidth + getPaddingStart() + getPaddingEnd() + (elevation * 2), boxHeight + getPaddingTop() + getPaddingBottom() + (elevation * 2));
      }
   }

   /**
    * Adds one styled TextView per digit, tagged with its index, then adds the EditText last so the
    * boxes keep indices 0 to passCodeLength − 1.
    */
   private void setupViews() {
      // ViewGroups skip their own drawing by default; this turns drawing back on.
      setWillNotDraw(false);

      for (int i = 0; i < passCodeLength; i++) {
         TextView textView = new SCMTextView(getContext());
         textView.setTag(i);
         textView.setElevation(elevation);
        // The height param includes vertical padding and elevation space, while onLayout sets the
        // actual bounds.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(boxWidth,
            boxHeight + getPaddingTop() + getPaddingBottom() + (elevation * 2));
        Drawable shapeDrawable = new ShapeBuilder()
            .shape(0)
            .cornerRadius(cornerRadius)
            .solidColor(boxColor)
            .build();
        textView.setBackground(shapeDrawable);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setGravity(Gravity.CENTER);
        addView(textView, params);
      }

      Context context = getContext();

      editText = new EditText(context);
      // A transparent background and text, plus a hidden cursor, keep the field invisible while it
      // still takes focus and keystrokes.
      editText.setBackgroundColor(Color.TRANSPARENT);
      editText.setTextColor(Color.TRANSPARENT);
      editText.setCursorVisible(false);
      // Caps the input at passCodeLength characters, so the text never has more characters than
      // there are boxes.
      editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passCodeLength)});
      editText.setInputType(
          InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
      );

      // setImportantForAutofill exists only from API 26, hence the version check.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         editText.setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO);
      }

      // Accepts only the ten digits.
      editText.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
      // Keeps the keyboard from replacing the screen with a full-screen editing field, for example
      // in landscape.
      editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
      // Focus changes of the hidden field drive box highlighting and are forwarded to the listener
      // given to setOnFocusChangeListener.
      editText.setOnFocusChangeListener((view, hasFocus) -> onEditFocusChanged(this, view, hasFocus));
      editText.addTextChangedListener(
          new TextWatcher() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Boxes are refreshed before the change listener runs, so they already show the new
               // text when it is called.
               fillBoxes();

               if (s != null) {
                  PassCodeChangeListener listener = getPassCodeChangeListener();
                  if (listener != null) {
                     // The complete flag is true only when the length equals passCodeLength, so
                     // "123" with length 4 gives false.
                     listener.onPassCodeChanged(s.toString(), s.length() == passCodeLength);
                  }
               }
            }

            @Override
            public void afterTextChanged(Editable s) {
               int length = 0;
               if (s != null) {
                  length = s.length();
               }
               // Selects the box where the next digit goes: with length 4 and "12" typed, box 2 is
               // selected while focused; at full length no index matches, so no box is selected.
               highlightBox(length, editText.hasFocus());

               // Fires on every change that leaves the text at full length, not only on the
               // keystroke that filled it.
               if (length == passCodeLength) {
                  PassCodeEnteredListener passCodeEnteredListener = getPassCodeEnteredListener();
                  if (passCodeEnteredListener != null) {
                     passCodeEnteredListener.onPassCodeEntered(
                         String.valueOf(s)
                     );
                  }
               }
            }
          }
      );
      addView(editText);
      invalidate();
   }

   /**
    * Writes character i into box i for each typed position and empties the remaining boxes; with
    * masking on, each filled box shows "*".
    */
   private void fillBoxes() {
      int length = editText.getText().length();

      String s = editText.getText().toString();
      // Loops over the boxes only, relying on them being the first passCodeLength children.
      int childCount = passCodeLength;
      for (int i = 0; i < childCount; i++) {
         View child = getChildAt(i);
         if (child instanceof TextView) {
            TextView textView = (TextView) child;
            String str = i < length ? maskEnabled ? "*" : String.valueOf(s.toCharArray()[i])
                : "";
            textView.setText(str);
            textView.setGravity(Gravity.NO_GRAVITY);
         }
      }
   }

   /**
    * Static helper that takes the view explicitly; it re-highlights the boxes for the new focus
    * state and moves the caret to the end so new digits append.
    */
   private static void onEditFocusChanged(PassCodeView passCodeView, View view, boolean hasFocus) {
      int length = passCodeView.editText.getText().length();
      passCodeView.highlightBox(length, hasFocus);
      passCodeView.editText.setSelection(length);

      if (passCodeView.focusChangeListener != null) {
         passCodeView.focusChangeListener.onFocusChange(view, hasFocus);
      }
   }

   /**
    * Runs on touch: gives the hidden field focus and opens the soft keyboard.
    */
   private void focusAndShowKeyboard() {
      editText.requestFocus();
      ViewUtilsKt.showKeyboard(editText, getContext());
   }

   /**
    * Selects at most one box, the one at index editTextLength, and only while focused; losing
    * focus clears the selection on every box.
    */
   private void highlightBox(int editTextLength, boolean hasFocus) {
      int childCount = passCodeLength;
      for (int i = 0; i < childCount; i++) {
         getChildAt(i).setSelected((hasFocus && i == editTextLength));
      }
   }

   /**
    * Emptying the text runs the TextWatcher, so the change listener receives "" with false and the
    * highlighting resets.
    */
   public final void clear() {
      editText.setText("");
      fillBoxes();
   }

   /**
    * Returns the listener stored by the setOnFocusChangeListener override, not one registered on
    * the view itself.
    */
   @Override
   public View.OnFocusChangeListener getOnFocusChangeListener() {
      return focusChangeListener;
   }

   public final PassCodeChangeListener getPassCodeChangeListener() {
      return passCodeChangeListener;
   }

   public final PassCodeEnteredListener getPassCodeEnteredListener() {
      return passCodeEnteredListenerField;
   }

   /**
    * Live Editable of the hidden field; edits made through it also pass through the TextWatcher.
    */
   public final Editable getText() {
      return editText.getText();
   }

   public final boolean isComplete() {
      return editText.getText().length() == passCodeLength;
   }

   /**
    * The null check covers the editor preview, where no EditText is created.
    */
   public final void focusEditText() {
      if (editText != null) {
         editText.requestFocus();
         ViewUtilsKt.showKeyboard(editText, editText.getContext());
      }
   }

   /**
    * Places the boxes left to right in steps of boxWidth + spacing, using the size onMeasure just
    * set. With padding 0, boxWidth 46, spacing 16 and elevation 4, box 2 starts at 92 + 32 = 124
    * and is shifted by elevation to span 128 to 174 across and 2 to 61 down.
    */
   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      int childCount = passCodeLength;
      int i = 0;

      while (i < childCount) {
         View child = getChildAt(i);
         int extraWidth = i > 0 ? spacing * i : 0;
         // Calculate the left position of the child view.
         int left2 = getPaddingStart() + (boxWidth * i) + extraWidth;
         child.layout(left2 + elevation,
             getPaddingTop() + (elevation / 2),
             left2 + elevation + boxWidth,
             getPaddingTop() + (elevation / 2) + boxHeight );

         if (child instanceof TextView) {
             ((TextView) child).setGravity(Gravity.CENTER);
         }
         // Increment loop index
         i++;
      }
      // Set the layout for the EditText
      editText.layout(0, 0, 1, getMeasuredHeight());
   }

   @SuppressWarnings("MagicNumber")
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Padding, gaps between boxes and elevation on both sides
      int extraSpace = (spacing * (passCodeLength - 1)) + getPaddingStart() + getPaddingEnd() + (elevation * 2);
      // Width needed at the configured size: with box width 56 and the values in the example
      // below, 56 * 4 + 56 = 280.
      int boxesWithSpacing = (configuredBoxWidth * passCodeLength) + extraSpace;

      int availableWidth = 0;
      // Width the parent's spec allows, its padding and this view's margins already taken off. It
      // stays 0 when the spec sets no limit, and then the full required width is used.
      if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
         availableWidth = MeasureSpec.getSize(widthMeasureSpec);
      }

      LogUtils.Companion.logDebug("Dimension", "Available Width:"
          + availableWidth
          + ", Required Width: " + boxesWithSpacing
      );
      int width = 0;
      // Shrinks only when a real limit exists and is smaller than required; an availableWidth of 0
      // from an unspecified spec skips this branch.
      if (availableWidth >= 1 && availableWidth < boxesWithSpacing) {
         width = availableWidth;

         // Shrink the boxes to fit. With spacing 16, length 4, no padding and elevation 4,
         // extraSpace is 56, so an available width of 240 gives boxWidth (240 - 56) / 4 = 46 and
         // boxHeight 59. The new size is stored in the fields for onLayout; each pass starts again
         // from the configured width.
         boxWidth = (availableWidth - extraSpace) / passCodeLength;
         boxHeight = (int) (boxWidth * 1.285);
      } else {
         // With enough room or no limit, the configured size is restored, so boxes shrunk on an
         // earlier pass grow back.
         width = boxesWithSpacing;
         boxWidth = configuredBoxWidth;
         boxHeight = (int) (boxWidth * 1.285);
      }

      // Height is the box height plus vertical padding and elevation above and below; the parent's
      // height spec is not consulted.
      setMeasuredDimension(width,
          boxHeight + getPaddingTop() + getPaddingBottom() + (elevation * 2)
      );
   }

   /**
    * Setting the saved text runs the TextWatcher, which refills the boxes and notifies the
    * listeners; a state of any other type gives an empty passcode. The caret then moves to the
    * end.
    */
   @Override
   protected void onRestoreInstanceState(Parcelable state) {
      PassCodeSavedState savedState = state instanceof PassCodeSavedState ? (PassCodeSavedState) state
          : null;
      super.onRestoreInstanceState(state);
      editText.setText(savedState != null ? savedState.getPassCode()
          : "");
      editText.setSelection(editText.getText().length());
   }

   /**
    * Stores the typed digits as a plain string next to the superclass state, so they survive
    * recreation.
    */
   @Override
   protected Parcelable onSaveInstanceState() {
      Parcelable superState = super.onSaveInstanceState();
      PassCodeSavedState savedState = new PassCodeSavedState(superState);
      savedState.setPassCode(editText.getText().toString());
      return savedState;
   }

   /**
    * The view does not scroll, so its children's pressed state need not be delayed.
    */
   @Override
   public boolean shouldDelayChildPressedState() {
      return false;
   }

   @SuppressWarnings("ClickableViewAccessibility")
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      if ((event != null) && event.getAction() == MotionEvent.ACTION_DOWN) {
         focusAndShowKeyboard();
      }
      return super.onTouchEvent(event);
   }

   /**
    * Stores the listener locally instead of registering it on the view, so it hears only the
    * hidden field's focus changes.
    */
   @Override
   public void setOnFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
      this.focusChangeListener = focusChangeListener;
   }

   /**
    * Calls a new listener at once with the current text and its completeness, so it starts in
    * sync.
    */
   public final void setPassCodeChangeListener(PassCodeChangeListener listener) {
      this.passCodeChangeListener = listener;
      if (listener != null) {
         listener.onPassCodeChanged(editText.getText().toString(), isComplete());
      }
   }

   public final void setPassCodeEnteredListener(PassCodeEnteredListener listener) {
      this.passCodeEnteredListenerField = listener;
   }

   /**
    * Truncates to passCodeLength before setting the text, so "123456" with length 4 becomes
    * "1234"; text must not be null. The TextWatcher then refreshes the boxes and notifies the
    * listeners.
    */
   public final void setText(CharSequence text) {
      CharSequence finalText = text;
      if (finalText.length() > passCodeLength) {
         finalText = finalText.subSequence(0, passCodeLength);
      }
      editText.setText(finalText);
      fillBoxes();
   }

   /**
    * Interface for handling when the PassCode is completely entered.
    */
   public interface PassCodeEnteredListener {
      /**
       * Receives the full text whenever a change leaves it at passCodeLength characters.
       */
      void onPassCodeEntered(String passCode);
   }

   /**
    * Interface for listening to changes in the PassCode entries.
    */
   public interface PassCodeChangeListener {
      /**
       * Called on each text change and once when the listener is set; isComplete is true when the
       * length equals passCodeLength.
       */
      void onPassCodeChanged(String passCode, boolean isComplete);
   }

   /**
    * A subclass of [BaseSavedState] to handle saving and restoring the state of the [PassCodeView].
    */
   public static final class PassCodeSavedState extends BaseSavedState {

      /**
       * Parcelable needs this to rebuild the state from a parcel.
       */
      public static final Parcelable.Creator<PassCodeSavedState> CREATOR = new Parcelable.Creator<PassCodeSavedState>() {
         @Override
         public PassCodeSavedState createFromParcel(Parcel in) {
            return new PassCodeSavedState(in);
         }

         @Override
         public PassCodeSavedState[] newArray(int size) {
            return new PassCodeSavedState[size];
         }
      };

      /**
       * Stays empty until setPassCode is called, so a state saved before that holds an empty
       * string.
       */
      private String passCode = "";

     public PassCodeSavedState(Parcelable superState) {
        super(superState);
      }

      // Reads in the order writeToParcel writes: the super state, then the passcode.
      private PassCodeSavedState(Parcel in) {
         super(in);
         passCode = in.readString();
      }

      public final String getPassCode() {
         return passCode;
      }

      public final void setPassCode(String str) {
         passCode = str;
      }

      @Override
      public void writeToParcel(Parcel out, int flags) {
         super.writeToParcel(out, flags);
         out.writeString(passCode);
      }
   }
}
