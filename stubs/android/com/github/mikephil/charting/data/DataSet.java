// Stand-in for MPAndroidChart's DataSet (not served): a list of entries and their colours (grey
// until colours are set). The label is not kept.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> yVals;
    private List<Integer> colors = Collections.singletonList(Color.GRAY);

    protected DataSet(List<T> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<T>() : yVals;
    }

    public List<T> getYVals() {
        return yVals;
    }

    /** The entry whose x index is xIndex, or null. */
    public T getEntryForXIndex(int xIndex) {
        for (T entry : yVals) {
            if (entry.getXIndex() == xIndex) {
                return entry;
            }
        }
        return null;
    }

    public void setColors(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
    }

    /** The colour of the entry at index, the colours cycling if there are fewer than entries. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }
}
