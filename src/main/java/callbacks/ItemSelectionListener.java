package callbacks;

import app.model.ListItem;

/**
 * Receives the ListItem that was selected.
 */
public interface ItemSelectionListener
{
    public void onItemSelected(ListItem item);
}
