/*
 * Callback interface for reacting to the selection of a single list item.
 */
package callbacks;

import app.ui.delegate.ListItem;

public interface ItemSelectionListener
{
    public void onItemSelected(ListItem item);
}
