/*
 * Runtime annotation for types or fields that names the adapter class to use for JSON conversion.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记在类或字段上的注解，value为对应的自定义序列化类的Class
 */
@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonAdapterBinding {
    Class<?> value();

    // Defaults to true when left out.
    boolean nullSafe() default true;
}
