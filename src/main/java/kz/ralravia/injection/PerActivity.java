/*
 * Injection scope annotation kept at runtime; ActivityComponent declares itself in this scope.
 */
package kz.ralravia.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
