/*
 * Callback for the selection of one media item or of a whole media list.
 */
package callbacks;

import java.util.ArrayList;

import model.MediaItem;

public interface ListSelectionListener {
    public void onItemSelected(MediaItem item);
    public void onListSelected(ArrayList<MediaItem> list);
}
