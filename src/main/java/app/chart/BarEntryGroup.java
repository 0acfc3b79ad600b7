/*
 * Holds the data that the group bar builder attaches to every bar at one x index: a lazily created
 * list of upper entries, a lazily created list of lower entries, and one BitmapHolder formatter.
 * Each add method creates its list on the first call and then appends only non-null items, so each
 * list getter returns null until its add method has run.
 */
package app.chart;

import java.util.ArrayList;
import usage.BitmapHolder;
import usage.Measurable;

public final class BarEntryGroup
{
    private Measurable highlight;
    private ArrayList<Measurable> lowerEntries;
    private ArrayList<Measurable> upperEntries;
    private BitmapHolder formatter;

    public final void addUpperEntry(Measurable item)
    {
        // The list is created even for a null item, so addUpperEntry(null) leaves an empty list
        // instead of null.
        if (upperEntries == null)
        {
            upperEntries = new ArrayList<>();
        }

        if (item != null && upperEntries != null)
        {
            upperEntries.add(item);
        }
    }

    public final void addLowerEntry(Measurable item)
    {
        if (lowerEntries == null)
        {
            lowerEntries = new ArrayList<>();
        }

        if (item != null && lowerEntries != null)
        {
            lowerEntries.add(item);
        }
    }

    public final Measurable getHighlight()
    {
        return highlight;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by every holder of this
     * group.
     */
    public final ArrayList<Measurable> getUpperEntries()
    {
        return upperEntries;
    }

    public final ArrayList<Measurable> getLowerEntries()
    {
        return lowerEntries;
    }

    public final BitmapHolder getFormatter()
    {
        return formatter;
    }

    public final void setFormatter(BitmapHolder holder)
    {
        formatter = holder;
    }
}
