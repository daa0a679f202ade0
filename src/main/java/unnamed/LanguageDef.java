/*
 * Immutable value holding name, language and area strings. Equality and hashing cover all three
 * fields, so equal definitions compare equal and can serve as map keys.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LanguageDef {
  @NotNull
  public final String name;
  @NotNull
  public final String language;
  @NotNull
  public final String area;

  public LanguageDef(@NotNull String name, @NotNull String language, @NotNull String area) {
    Intrinsics.checkNotNullParameter(name, "name");
    Intrinsics.checkNotNullParameter(language, "language");
    Intrinsics.checkNotNullParameter(area, "area");
    this.name = name;
    this.language = language;
    this.area = area;
  }

  /**
   * Bit 4 of mask marks the area argument as omitted and replaces it with an empty string. Other
   * bits and the marker are ignored, so name and language are always taken as passed.
   */
  public LanguageDef(String name, String language, String area, int mask, DefaultConstructorMarker marker) {
    this(name, language, (mask & 4) != 0 ? "" : area);
  }

  @NotNull
  public String getLanguage() {
    return this.language;
  }

  @NotNull
  public String getArea() {
    return this.area;
  }

  @NotNull
  public String getName() {
    return this.name;
  }

  @NotNull
  public String toString() {
    return "LanguageDef(name=" + this.name + ", language=" + this.language + ", area=" + this.area + ")";
  }

  public int hashCode() {
    int nameHash = this.name.hashCode();
    // Standard 31-multiplier combination: with field hashes a, b and c the result is (a*31 + b)*31
    // + c, which overflows silently in int arithmetic.
    return (nameHash * 31 + this.language.hashCode()) * 31 + this.area.hashCode();
  }

  public boolean equals(@Nullable Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof LanguageDef)) {
      return false;
    } else {
      LanguageDef def = (LanguageDef)other;
      if (!Intrinsics.areEqual(this.name, def.name)) {
        return false;
      } else if (!Intrinsics.areEqual(this.language, def.language)) {
        return false;
      } else {
        return Intrinsics.areEqual(this.area, def.area);
      }
    }
  }
}
