/*
 * Runtime-retained method annotation holding one integer code, readable through reflection while
 * running.
 */
package com.admin.sole.raiskid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodCode {
    int code();
}
