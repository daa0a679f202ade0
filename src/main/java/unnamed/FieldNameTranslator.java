package unnamed;

import java.lang.reflect.Field;

/**
 * Computes a field translation name based on the class's field.
 *
 */
public interface FieldNameTranslator {
  /**
   * Receives the reflected Field itself, so implementations can inspect more than its name.
   */
  public String translateName(Field field);
}
