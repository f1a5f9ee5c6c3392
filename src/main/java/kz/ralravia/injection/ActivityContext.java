/*
 * Injection qualifier kept at runtime that separates one binding from others of the same type.
 */
package kz.ralravia.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityContext {
}
