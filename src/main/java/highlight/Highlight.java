/*
 * Value object for one highlighted chart entry. It holds the x and y values, the data set index,
 * and pixel coordinates that the constructor leaves at 0.
 */
package highlight;


public final class Highlight {
    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Highlight, x: ");
        builder.append(this.x);
        builder.append(", y: ");
        builder.append(this.y);
        builder.append(", dataSetIndex: ");
        builder.append(this.dataSetIndex);
        builder.append(", stackIndex (only stacked barentry): ");
        // Stack index is not stored, so the text always reports -1.
        builder.append(-1);
        return builder.toString();
    }

    public float x;
    public float y;
    public int dataSetIndex;
    public float xPixel;
    public float yPixel;
}
