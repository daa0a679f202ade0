/*
 * Mutable holder for four int margins, written through public fields and read through getters.
 */
package unnamed;

public final class Margins {
  public int left;
  public int top;
  public int right;
  public int bottom;

  public int getTop() {
    return this.top;
  }

  public int getBottom() {
    return this.bottom;
  }

  public int getLeft() {
    return this.left;
  }

  public int getRight() {
    return this.right;
  }
}
