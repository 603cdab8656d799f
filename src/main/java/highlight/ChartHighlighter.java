package highlight;

import java.util.ArrayList;

import charts.ChartView;

/**
 * Subclasses map an index and touch point to a Highlight. RadarHighlighter clears and refills
 * entries on every lookup.
 */
public abstract class ChartHighlighter<T extends ChartView> implements Highlighter {
    public T chart;
    public ArrayList entries = new ArrayList();

    public ChartHighlighter(T chart) {
        this.chart = chart;
    }

    public abstract Highlight getHighlight(int index, float x, float y);
}
