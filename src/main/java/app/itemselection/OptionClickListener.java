/*
 * Callback that receives the OptionItem of a tapped row, after that row's selected state has been
 * toggled.
 */
package app.itemselection;

import com.pelnelio.scm.application.chooser.OptionItem;

public interface OptionClickListener {
    void onOptionClicked(OptionItem option);
}
