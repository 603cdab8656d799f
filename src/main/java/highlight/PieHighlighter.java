/*
 * Turns a pie entry index into a Highlight, ignoring the touch coordinates.
 */
package highlight;

import com.github.mikephil.charting.charts.PieChart;

import com.github.mikephil.charting.data.PieDataSet;

public final class PieHighlighter extends ChartHighlighter<PieChart> {
    @Override
    public final Highlight getHighlight(int index, float x, float y) {
        PieDataSet dataSet = this.chart.getData().getDataSet();
        float entryY = dataSet.getEntryForIndex(index).y;
        dataSet.getEntryCount();
        // x holds the index as a float, y holds the entry value, and the data set index is always
        // 0.
        return new Highlight(index, entryY, 0);
    }

    public PieHighlighter(PieChart pieChart) {
        super(pieChart);
    }
}
