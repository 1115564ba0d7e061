/*
 * Insets for four sides; the constructor takes them in top, bottom, left, right order.
 */
package helper;

public class EdgeInsets {
    public int top;
    public int bottom;
    public int left;
    public int right;

    public EdgeInsets(int top, int bottom, int left, int right) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }
}
