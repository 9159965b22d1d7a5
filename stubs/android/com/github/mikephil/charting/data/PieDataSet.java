// Stand-in for MPAndroidChart's PieDataSet (not served): the entries of a pie. The slices are drawn
// without spacing or selection shift, so those settings are not kept.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setSliceSpace(float degrees) {
    }

    public void setSelectionShift(float shift) {
    }
}
