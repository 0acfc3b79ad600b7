package app.ui.attrs;

import com.pelnelio.swg.R;

/**
 * The attribute arrays the widgets read by index: each is the R.styleable of the widget
 * (declared in res/values/attrs.xml, whose order fixes the indices).
 */
public final class StyleableAttrIds {
    private StyleableAttrIds() {
    }

    public static final int[] ICON_TEXT_VIEW = R.styleable.IconTextView, SCMTextView = R.styleable.SCMTextView,
        SCMRadioButton = R.styleable.SCMRadioButton, SCM_CHECK_BOX = R.styleable.SCMCheckBox,
        SCMSwitchButton = R.styleable.SCMSwitchButton, SCM_EDIT_TEXT = R.styleable.SCMEditText,
        SCM_AUTO_COMPLETE_TEXT_VIEW = R.styleable.SCMAutoCompleteTextView, SCM_BUTTON = R.styleable.SCMButton,
        SCMProgressBar = R.styleable.SCMProgressBar, ExSCMBaseEditText = R.styleable.ExSCMBaseEditText,
        ExSCMEditText = R.styleable.ExSCMEditText, ExSCMTextView = R.styleable.ExSCMTextView,
        ExSCMInputLayout = R.styleable.ExSCMInputLayout, PassCodeView = R.styleable.PassCodeView,
        SegmentedGroup = R.styleable.SegmentedGroup;
}
