/*
 * Binds day-of-month cells and weekday headers of a date picker to views. The constructor fixes
 * two colors once: the selection color and the disabled background color. Each is read from the
 * styled attributes, and a theme color is the fallback when the attribute is unset. bind
 * dispatches on the item type. Day cells are reset first, then styled as padding, out-of-range or
 * selectable, and only selectable days get a click listener that reports the DayOfMonth to the
 * caller.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.afollestad.date.R$attr;
import com.afollestad.date.R$styleable;

import org.jetbrains.annotations.NotNull;

public final class DayCellRenderer {

  @Deprecated
  public final static Companion Companion = new Companion(null);
  public final Context context;
  /**
   * Used both for the day text color and for the selected-state background of selectable days.
   */
  public final int selectionColor;
  /**
   * Combined by CellStyles with the min/max controller's per-date background for days outside the
   * allowed range.
   */
  public final int disabledBackgroundColor;
  public final Typeface normalFont;
  public final MinMaxController minMaxController;

  public DayCellRenderer(@NotNull Context context,
                         @NotNull TypedArray typedArray,
                         @NotNull Typeface normalFont,
                         @NotNull MinMaxController minMaxController) {

    // Fails fast on a null argument before any field is set.
    Intrinsics.f(context, "context");
    Intrinsics.f(typedArray, "typedArray");
    Intrinsics.f(normalFont, "normalFont");
    Intrinsics.f(minMaxController, "minMaxController");

    this.context = context;
    this.normalFont = normalFont;
    this.minMaxController = minMaxController;

    // fallback used when the attribute is not set: the theme's accent color
    final class SelectionColorFallback extends Lambda implements Function0 {

      @Override
      public Object invoke() {
        return resolveColor();
      }

      public final int resolveColor() {
        return ThemeAttrs.resolveColor$default(context, R$attr.colorAccent, null, 2, null);
      }

      public SelectionColorFallback() {
        super(0);
      }
    }

    // The fallback lambda is only invoked by TypedArrays.getColor when the attribute is missing,
    // so the theme lookup is skipped otherwise.
    selectionColor = TypedArrays.getColor(typedArray, R$styleable.DatePicker_date_picker_selection_color,
        new SelectionColorFallback());

    // fallback used when the attribute is not set: the secondary text color at 30% alpha
    final class DisabledBackgroundFallback extends Lambda implements Function0 {

      @Override
      public Object invoke() {
        return resolveColor();
      }

      public final int resolveColor() {
        int color = ThemeAttrs.resolveColor$default(context, android.R.attr.textColorSecondary, null, 2, null);
        // Scales the alpha of the resolved secondary text color by 0.3, so disabled cells get a
        // faint tint of the theme color.
        return Colors.withAlpha(color, 0.3F);
      }

      public DisabledBackgroundFallback() {
        super(0);
      }
    }

    disabledBackgroundColor =
        TypedArrays.getColor(typedArray, R$styleable.DatePicker_date_picker_disabled_background_color,
            new DisabledBackgroundFallback());
  }


  public final String formatDay(int day) {
    // Any value below 1 becomes empty text: 0 and -1 give "", 7 gives "7". bindDay later relies on
    // empty text to leave a cell disabled.
    return day < 1 ? "" : String.valueOf(day);
  }

  public final void bind(@NotNull DayItem dayItem,
                         @NotNull View rootView,
                         @NotNull TextView textView,
                         @NotNull Function1<? super DayItem.DayOfMonth, Unit> onSelection) {
    Intrinsics.f(dayItem, "item");
    Intrinsics.f(rootView, "rootView");
    Intrinsics.f(textView, "textView");
    Intrinsics.f(onSelection, "onSelection");
    // Items of any other type are left untouched.
    if (dayItem instanceof DayItem.WeekdayHeader) {
      bindDayOfWeek(((DayItem.WeekdayHeader) dayItem).getWeekday(), textView);
    } else if (dayItem instanceof DayItem.DayOfMonth) {
      bindDay((DayItem.DayOfMonth) dayItem, rootView, textView, onSelection);
    }

  }

  public final void bindDay(DayItem.DayOfMonth dayOfMonth,
                            View rootView,
                            TextView textView,
                            Function1<? super DayItem.DayOfMonth, Unit> onSelection) {


    // Background, text, typeface and listener are reset up front, so a view bound before keeps no
    // background or click handler from its earlier item.
    rootView.setBackground(null);
    CellStyles colors = CellStyles.INSTANCE;
    Context context = textView.getContext();
    Intrinsics.b(context, "context");

    textView.setTextColor(CellStyles.textColor$default(colors, context, selectionColor, false, 4, null));
    textView.setText(formatDay(dayOfMonth
        .getDay()));
    textView.setTypeface(normalFont);
    // 17 is Gravity.CENTER, centring the number in the cell.
    textView.setGravity(17);
    textView.setBackground(null);
    textView.setOnClickListener(null);
    // A day of -1 marks an empty cell: its text is already "", and it stays disabled and
    // unselected with no listener.
    if (dayOfMonth.getDay() == -1) {
      rootView.setEnabled(false);
      textView.setSelected(false);

    } else {

      int year = dayOfMonth.getMonthSnapshot().getYear();
      int month = dayOfMonth.getMonthSnapshot().getMonth();
      int day = dayOfMonth.getDay();

      DateKey dateKey;
      // The constructor takes day before month here; swapping them would build a different date
      // key.
      dateKey = new DateKey(year, day, month);

      textView.setSelected(dayOfMonth.isSelected());

      // The max bound is checked before the min bound, so a date failing both gets the max-range
      // background. Out-of-range days stay disabled and get no click listener.
      if (minMaxController.isOutOfMaxRange(dateKey)) {

        int maxColor = minMaxController.getOutOfMaxRangeBackground(dateKey);

        Context rootContext = rootView.getContext();
        Intrinsics.b(rootContext, "context");
        rootView.setBackground(colors.disabledBackground(rootContext,
            maxColor,
            disabledBackgroundColor));

        rootView.setEnabled(false);
      } else if (minMaxController.isOutOfMinRange(dateKey)) {

        int color = minMaxController.getOutOfMinRangeBackground(dateKey);
        Context rootContext = rootView.getContext();
        Intrinsics.b(rootContext, "context");
        rootView.setBackground(colors.disabledBackground(rootContext, color, disabledBackgroundColor));
        rootView.setEnabled(false);
      } else {
        // A day of 0 or below, other than -1, also formats to "" and so stays disabled even though
        // it gets the selection background.
        rootView.setEnabled(textView.getText().toString().length() > 0); // only day 1 and up
        textView.setBackground(colors.selectionBackground(selectionColor));
        // Captures the caller's callback and this cell's DayOfMonth, so a click reports the day
        // the view was bound to.
        final class DayClickListener extends Lambda implements Function1 {

          private final Function1 onSelection;
          private final DayItem.DayOfMonth dayOfMonth;

          @Override
          public Object invoke(Object o) {
            this.invoke((TextView) o);
            return Unit.INSTANCE;
          }

          public final void invoke(@NotNull TextView it) {
            Intrinsics.f(it, "it");
            this.onSelection.invoke(this.dayOfMonth);
          }

          public DayClickListener(Function1 onSelection, DayItem.DayOfMonth dayOfMonth) {
            super(1);
            this.onSelection = onSelection;
            this.dayOfMonth = dayOfMonth;
          }
        }

        ViewClicks.onClick(textView, new DayClickListener(onSelection, dayOfMonth));
      }
    }
  }

  public final void bindDayOfWeek(Weekday weekday, TextView textView) {

    Context context = textView.getContext();

    Intrinsics.b(context, "context");
    textView.setTextColor(ThemeAttrs.resolveColor$default(context, android.R.attr.textColorSecondary, null, 2, null));

    // Shows the single character that a91.F0 returns for the enum constant's name.
    textView.setText(String.valueOf(a91.F0(weekday.name())));
    textView.setTypeface(normalFont);
  }

  /**
   * Holds no members; it only backs the deprecated static Companion field.
   */
  public static final class Companion {

    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

  }

}
