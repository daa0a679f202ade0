/*
 * Supplies the ASCII letter range a-zA-Z as a CharsetSource string.
 */
package unnamed;

public class LetterCharset implements CharsetSource {
  @Override
  public String getCharset() {
    return "a-zA-Z";
  }
}
