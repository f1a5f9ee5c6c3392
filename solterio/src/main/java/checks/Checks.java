package checks;

import kotlin.jvm.internal.Intrinsics;

/** The null and equality checks that the release's Java files call (Kotlin's own, under this name). */
public final class Checks {
   private Checks() {
   }

   public static void checkParameterNotNull(Object value, String name) {
      Intrinsics.checkNotNullParameter(value, name);
   }

   public static void checkExpressionNotNull(Object value, String expression) {
      Intrinsics.checkNotNullExpressionValue(value, expression);
   }

   public static boolean areEqual(Object first, Object second) {
      return Intrinsics.areEqual(first, second);
   }

   public static void throwUninitialized(String propertyName) {
      Intrinsics.throwUninitializedPropertyAccessException(propertyName);
   }
}
