package app.billing2;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

/**
* Resolves the state code for a program id.
* Any programId other than "LIRA" resolves to "CA".
*/
public final class ProgramStateResolver {

 public static final ProgramStateResolver INSTANCE = new ProgramStateResolver();

 private ProgramStateResolver() {
 }

 /**
  * Returns the state code ("CA" or "AZ") for the given programId.
  */
 @NotNull
 public final String stateCodeFor(@NotNull String programId) {
  Intrinsics.checkNotNullParameter(programId, "programId");
  // Only an exact "LIRA" gives "AZ". The CARE case matches the default, and a lowercase "lira"
  // also gives "CA".
  switch (programId) {
   case "LIRA":
    return "AZ";
   case "CARE":
    return "CA";
   default:
    return "CA";
  }
 }
}
