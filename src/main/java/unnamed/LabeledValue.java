/*
 * Pairs a non-null display text with a value of any type. Factory.create labels the value with the
 * platform's android.R.string.ok text, read through AppUtils.getContext().
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public final class LabeledValue<T> {
  @NotNull
  public static final Factory FACTORY = new Factory(null);
  @NotNull
  public final CharSequence text;
  public final T value;

  public LabeledValue(@NotNull CharSequence text, T value) {
    Intrinsics.checkNotNullParameter(text, "text");
    this.text = text;
    this.value = value;
  }

  public final T getValue() {
    return this.value;
  }

  @NotNull
  public final CharSequence getText() {
    return this.text;
  }

  public static final class Factory {
    public Factory() {
    }

    @NotNull
    public final <T> LabeledValue<T> create(T value) {
      CharSequence text = AppUtils.getContext().getResources().getText(android.R.string.ok);
      Intrinsics.checkNotNullExpressionValue(text, "resources.getText(stringResId)");
      return new LabeledValue<>(text, value);
    }

    /**
     * Marker overload that only delegates to the no-arg constructor; the marker argument is
     * ignored.
     */
    public Factory(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
