/*
 * Highlighter implementation that declares no members of its own.
 */
package highlight;

public final class GenericHighlighter<T> implements Highlighter {
}
