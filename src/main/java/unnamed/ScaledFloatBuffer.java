/*
 * Holds a fixed-size float array with a write cursor and x/y scale factors. reset rewinds the
 * cursor without clearing values, and capacity is the array length.
 */
package unnamed;

public abstract class ScaledFloatBuffer<T>
{
  public int cursor = 0;

  public float scaleX = 1;
  public float scaleY = 1;

  public final float[] values;

  public ScaledFloatBuffer(int size)
  {
    cursor = 0;
    values = new float[size];
  }

  public void reset()
  {
    cursor = 0;
  }

  public void setScale(float scaleX, float scaleY)
  {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  public int capacity()
  {
    return values.length;
  }
}
