package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;

public final class FieldAccessor<T> {
   public final Object target;
   public final Field field;
   public final Class<T> type;

   public FieldAccessor(Object target, Field field, Class<T> type) {
      this.target = target;
      this.field = field;
      this.type = type;
   }

   // Accessor for an array field with the given element type; the byte[] argument only tells this overload apart.
   public FieldAccessor(Object target, Field field, Class componentType, byte[] dummy) {
      // Array.newInstance(componentType, 0).getClass() yields the array class, e.g. String gives
      // String[].class, so type.cast in getValue checks the whole array.
      this(target, field, (Class<T>) Array.newInstance(componentType, 0).getClass());
   }

   public final Field getField() {
      return field;
   }

   public final T getValue() {
      try {
         // Any reflective access or cast failure is rethrown wrapped, with the field name and
         // class names in the message.
         return type.cast(getField().get(this.target));
      } catch (Exception ex) {
         throw new com.google.android.play.core.internal.br(String.format("Failed to get value of field %s of type %s on object of type %s",
            getField().getName(), this.target.getClass().getName(), type.getName()), ex);
      }
   }

   public final void setValue(T value) {
      try {
         getField().set(this.target, value);
      } catch (Exception ex) {
         throw new com.google.android.play.core.internal.br(String.format("Failed to set value of field %s of type %s on object of type %s",
            getField().getName(), this.target.getClass().getName(), type.getName()), ex);
      }
   }

   /**
    * Appends values to field value.
    * Only works if field is an array.
    *
    * @param values Values to add at end of array
    */
   @SuppressWarnings("unchecked")
   public void appendToArray(Collection values) {
      // A null field value counts as an empty array. Primitive array fields fail this cast.
      Object[] array = (Object[]) getValue();
      int i = (array == null ? 0 : array.length);
      // The new array takes the field's declared component type, so a value of another type throws
      // ArrayStoreException. With 3 existing elements and 2 values, the length is 5 and the values
      // go to slots 3 and 4.
      Object[] newArray = (Object[]) Array.newInstance(getComponentType2(), i + values.size());
      if (array != null) {
         System.arraycopy(array, 0, newArray, 0, array.length);
      }
      for (Iterator iterator = values.iterator(); iterator.hasNext(); i++) {
         newArray[i] = iterator.next();
      }
      setValue((T) newArray);
   }

   public final Class getComponentType2() {
      // This is null when the field is not an array type, and then Array.newInstance throws
      // NullPointerException.
      return getField().getType().getComponentType();
   }

   /**
    * Prepends values to field value.
    * Only works if field is an array.
    *
    * @param values Values to add at beginning of array
    */
   @SuppressWarnings("unchecked")
   public void prependToArray(Collection values) {
      Object[] array = (Object[]) getValue();
      int i = 0;
      int l = (array == null ? 0 : array.length);
      Object[] newArray = (Object[]) Array.newInstance(getComponentType2(), l + values.size());
      if (array != null) {
         // Old elements shift right by values.size(). With 2 values and 3 old elements, the old
         // ones land at 2..4 and the values at 0..1.
         System.arraycopy(array, 0, newArray, values.size(), array.length);
      }
      for (Iterator iterator = values.iterator(); iterator.hasNext(); i++) {
         newArray[i] = iterator.next();
      }
      setValue((T) newArray);
   }
}
