/*
 * Base for chart highlighters: it holds the chart and a list that subclasses reuse to collect
 * candidate highlights for a touch.
 */
package highlight;

import java.util.ArrayList;

import com.github.mikephil.charting.charts.Chart;

public abstract class ChartHighlighter<T extends Chart> implements Highlighter {
    public T chart;
    public ArrayList entries = new ArrayList();

    public ChartHighlighter(T chart) {
        this.chart = chart;
    }

    public abstract Highlight getHighlight(int index, float x, float y);
}
