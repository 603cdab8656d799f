package highlight;

/**
 * Marks a class that finds the chart value under a touch.
 */
public interface Highlighter {
}
