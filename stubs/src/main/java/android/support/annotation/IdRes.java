/*
 * Stand-in for android.support.annotation.IdRes (Android support annotations), which no package
 * registry that this build reaches serves (it comes only from Google's own Maven repository). A
 * plain marker for an int that is a view id (R.id); nothing reads it.
 */
package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
public @interface IdRes {
}
