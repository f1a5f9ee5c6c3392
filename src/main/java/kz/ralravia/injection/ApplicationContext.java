/*
 * Qualifier kept at runtime; ApplicationComponent tags the Context it exposes to dependent
 * components with it.
 */
package kz.ralravia.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationContext {
}
