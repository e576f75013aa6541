/*
 * Runtime-visible field marker read through reflection; value() is optional and falls back to
 * DEFAULT when omitted.
 */
package com.pelmevia.android.frame.view.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Restore {
    String DEFAULT = "";
    String value() default DEFAULT;
}
