/*
 * Callback that receives the list of OptionItem values a user ended up selecting.
 */
package app.itemselection;

import com.pelnelio.scm.application.chooser.OptionItem;

import java.util.ArrayList;

public interface OptionsCallback {
    void onOptionsSelected(ArrayList<OptionItem> selectedOptions);
}
