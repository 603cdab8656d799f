/*
 * Picks which radar data set a touch refers to. For the entry at the given index it builds one
 * Highlight per data set. It then returns the one whose value is closest to the touch's distance
 * from the centre, scaled into value units.
 */
package highlight;

import java.util.ArrayList;
import java.util.Objects;

import chart.ChartDataSet;
import charts.RadarChartView;
import data.ChartEntry;
import data.RadarChartData;
import utils.ChartPoint;
import utils.ChartUtils;

public final class RadarHighlighter extends ChartHighlighter<RadarChartView> {
    @Override
    public final Highlight getHighlight(int index, float x, float y) {
        // entries is shared across calls, so it is emptied first.
        entries.clear();
        Objects.requireNonNull(this.chart.getAnimator());
        Objects.requireNonNull(this.chart.getAnimator());
        float sliceAngle = this.chart.getSliceAngle();
        float factor = this.chart.getFactor();
        ChartPoint position = ChartPoint.obtain(0.0f, 0.0f);
        for (int i = 0; i < this.chart.getData().getDataSetCount(); i++) {
            ChartDataSet dataSet = ((RadarChartData) this.chart.getData()).getDataSet(i);
            ChartEntry entryForIndex = dataSet.getEntryForIndex(index);
            float valueOffset = entryForIndex.y - this.chart.getYChartMin();
            ChartPoint centerOffsets = this.chart.getCenterOffsets();
            // Places this value on its spoke at the rotation angle plus index times sliceAngle,
            // writing into the reused position point.
            ChartUtils.getPosition(centerOffsets, valueOffset * factor * 1.0f, this.chart.getRotationAngle() + (index * sliceAngle * 1.0f), position);
            float entryY = entryForIndex.y;
            dataSet.getEntryCount();
            Highlight highlight = new Highlight(index, entryY, i);
            entries.add(highlight);
        }
        ArrayList arrayList = entries;
        // Dividing the pixel distance by factor turns it into value units. For factor 2 and a
        // touch 100 px from the centre, distance is 50, so candidates with y 40 and 55 score 10
        // and 5 and the second wins.
        float distance = this.chart.getDistanceToCenter(x, y) / this.chart.getFactor();
        Highlight closest = null;
        float closestDistance = Float.MAX_VALUE;
        for (int i = 0; i < arrayList.size(); i++) {
            Highlight candidate = (Highlight) arrayList.get(i);
            float abs = Math.abs(candidate.y - distance);
            // Strict less-than keeps the first data set on ties. With no data sets, null is
            // returned.
            if (abs < closestDistance) {
                closest = candidate;
                closestDistance = abs;
            }
        }
        return closest;
    }

    public RadarHighlighter(RadarChartView chart) {
        super(chart);
    }
}
