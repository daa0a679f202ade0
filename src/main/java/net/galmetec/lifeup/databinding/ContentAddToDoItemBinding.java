/*
 * Wraps an inflated layout whose root is a NestedScrollView and gives callers typed access to a
 * subset of its child views. The static bind method walks a fixed list of resource ids with
 * findViewById, one at a time. It stops at the first id that resolves to nothing and throws a
 * NullPointerException naming that resource. When every lookup succeeds, it hands all the found
 * views to the constructor, which keeps some in public final fields and drops the rest. Nothing
 * here changes after construction, and getRoot simply returns the root that bind received.
 */
package net.galmetec.lifeup.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaygoo.widget.RangeSeekBar;

/**
 * Instances are immutable holders: every field is public final and set once in the constructor, so
 * callers read views directly instead of calling findViewById again. The class keeps no listener,
 * adapter or state of its own. Any setup of the referenced views, such as filling the RecyclerView
 * or attaching text watchers, has to be done by whoever holds the binding. Because the fields are
 * final, a new binding must be built if the underlying view tree is inflated again.
 */
public final class ContentAddToDoItemBinding implements ViewBinding {
    /**
     * The root passed to bind, after a cast to NestedScrollView. getRoot returns exactly this
     * reference. bind passes the same cast object as the nestedScrollView argument too, so this
     * field and nestedScrollView always refer to one view when the binding comes from bind.
     */
    @NonNull
    public final NestedScrollView rootView;
    /**
     * Filled from the constructor parameter named button, which bind resolves first in its chain.
     * It is a different view from iconButton, which is filled from the parameter button1.
     */
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView1;
    /**
     * button2 and button3 keep their parameter names. The view bind calls button1 gets no field of
     * that name and is exposed only through iconButton.
     */
    @NonNull
    public final MaterialButton button2;
    @NonNull
    public final MaterialButton button3;
    @NonNull
    public final Chip chip;
    @NonNull
    public final Chip chip1;
    @NonNull
    public final ChipGroup chipGroup;
    @NonNull
    public final Chip chip2;
    /**
     * Only editText1, editText2, editText4, editText6 and editText7 are kept. The views bind calls
     * editText, editText3 and editText5 reach the constructor but are not stored. They still have
     * to exist, or bind throws before construction.
     */
    @NonNull
    public final TextInputEditText editText1;
    @NonNull
    public final TextInputEditText editText2;
    @NonNull
    public final TextInputEditText editText4;
    @NonNull
    public final TextInputEditText editText6;
    @NonNull
    public final TextInputEditText editText7;
    /**
     * Single ImageButton resolved right after the nested sub-task binding. Its lookup is the first
     * one that bind performs after ItemSubTaskBinding.bind returns.
     */
    @NonNull
    public final ImageButton imageButton;
    /**
     * imageView1 through imageView9 are stored here. The view bind calls imageView is checked for
     * presence and passed to the constructor but kept in no field.
     */
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final ImageView imageView5;
    @NonNull
    public final ImageView imageView6;
    @NonNull
    public final ImageView imageView7;
    @NonNull
    public final ImageView imageView8;
    @NonNull
    public final ImageView imageView9;
    /**
     * Only the first RecyclerView is kept. recyclerView2 is required by bind but dropped by the
     * constructor, so a caller needing it must look it up on the root.
     */
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Both RangeSeekBar views come from the com.jaygoo.widget library. bind casts whatever its
     * lookup returns to that type, so a layout that puts a different view class under the same id
     * fails with ClassCastException, not with the missing-view exception.
     */
    @NonNull
    public final RangeSeekBar rangeSeekBar;
    @NonNull
    public final RangeSeekBar rangeSeekBar1;
    /**
     * Not found by id. This is the root itself, cast in bind and shared with rootView, so any
     * change made through either field is visible through the other.
     */
    @NonNull
    public final NestedScrollView nestedScrollView;
    /**
     * Kept input layouts are numbered 2, 4 and 6 through 12. bind performs no lookup for any other
     * number in this series, so no field or check exists for such a view.
     */
    @NonNull
    public final TextInputLayout textInputLayout2;
    @NonNull
    public final TextInputLayout textInputLayout4;
    @NonNull
    public final TextInputLayout textInputLayout6;
    @NonNull
    public final TextInputLayout textInputLayout7;
    @NonNull
    public final TextInputLayout textInputLayout8;
    @NonNull
    public final TextInputLayout textInputLayout9;
    @NonNull
    public final TextInputLayout textInputLayout10;
    @NonNull
    public final TextInputLayout textInputLayout11;
    @NonNull
    public final TextInputLayout textInputLayout12;
    /**
     * Resolved near the end of bind, after the input layouts, and stored apart from chip, chip1
     * and chip2. The code shown does not tie it to chipGroup in any way.
     */
    @NonNull
    public final Chip chip3;
    /**
     * The only TextView of the later group that is kept. textView3 and textView4 through
     * textView17 are presence-checked in bind and then dropped by the constructor.
     */
    @NonNull
    public final TextView textView2;
    /**
     * Set from the constructor parameter button1, not from a parameter called iconButton. Changing
     * the argument order at the call in bind would silently bind a different MaterialButton here.
     */
    @NonNull
    public final MaterialButton iconButton;
    /**
     * Set from the parameter linearLayout1. The other LinearLayout and the ConstraintLayout that
     * bind finds are not kept, so only this container is reachable through the binding.
     */
    @NonNull
    public final LinearLayout moreSettingsView;

    public ContentAddToDoItemBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton button,
            @NonNull TextView textView, @NonNull TextView textView1, @NonNull MaterialButton button1,
            @NonNull MaterialButton button2, @NonNull MaterialButton button3, @NonNull Chip chip,
            @NonNull Chip chip1, @NonNull ChipGroup chipGroup, @NonNull Chip chip2,
            @NonNull MaterialCardView cardView, @NonNull MaterialCardView cardView2,
            @NonNull MaterialCardView cardView3, @NonNull TextInputEditText editText,
            @NonNull TextInputEditText editText1, @NonNull TextInputEditText editText2,
            @NonNull TextInputEditText editText3, @NonNull TextInputEditText editText4,
            @NonNull TextInputEditText editText5, @NonNull TextInputEditText editText6,
            @NonNull TextInputEditText editText7, @NonNull ItemSubTaskBinding includeBinding,
            @NonNull ImageButton imageButton, @NonNull ImageView imageView, @NonNull ImageView imageView1,
            @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
            @NonNull ImageView imageView5, @NonNull ImageView imageView6, @NonNull ImageView imageView7,
            @NonNull ImageView imageView8, @NonNull ImageView imageView9,
            @NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout linearLayout,
            @NonNull LinearLayout linearLayout1, @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView recyclerView2, @NonNull RangeSeekBar rangeSeekBar,
            @NonNull RangeSeekBar rangeSeekBar1, @NonNull NestedScrollView nestedScrollView,
            @NonNull Space space, @NonNull Space space1, @NonNull Space space2, @NonNull Space space3,
            @NonNull Space space4, @NonNull Space space5, @NonNull Space space6, @NonNull Space space7,
            @NonNull Space space8, @NonNull TextInputLayout textInputLayout2,
            @NonNull TextInputLayout textInputLayout4, @NonNull TextInputLayout textInputLayout6,
            @NonNull TextInputLayout textInputLayout7, @NonNull TextInputLayout textInputLayout8,
            @NonNull TextInputLayout textInputLayout9, @NonNull TextInputLayout textInputLayout10,
            @NonNull TextInputLayout textInputLayout11, @NonNull TextInputLayout textInputLayout12,
            @NonNull TextView textView3, @NonNull Chip chip3, @NonNull TextView textView2,
            @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
            @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9,
            @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView12,
            @NonNull TextView textView13, @NonNull TextView textView14, @NonNull TextView textView15,
            @NonNull TextView textView16, @NonNull TextView textView17) {
        // Only parameters that have a matching field are stored; the rest, such as the card views,
        // spaces and includeBinding, are discarded when the constructor returns. Assignment order
        // has no effect because each field is written exactly once and nothing reads fields here.
        this.rootView = rootView;
        this.button = button;
        this.textView = textView;
        this.textView1 = textView1;
        this.button2 = button2;
        this.button3 = button3;
        this.chip = chip;
        this.chip1 = chip1;
        this.chipGroup = chipGroup;
        this.chip2 = chip2;
        this.editText1 = editText1;
        this.editText2 = editText2;
        this.editText4 = editText4;
        this.editText6 = editText6;
        this.editText7 = editText7;
        this.imageButton = imageButton;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.imageView9 = imageView9;
        this.recyclerView = recyclerView;
        this.rangeSeekBar = rangeSeekBar;
        this.rangeSeekBar1 = rangeSeekBar1;
        // Receives the same object as rootView when called from bind, since bind passes its cast
        // root in both positions.
        this.nestedScrollView = nestedScrollView;
        this.textInputLayout2 = textInputLayout2;
        this.textInputLayout4 = textInputLayout4;
        this.textInputLayout6 = textInputLayout6;
        this.textInputLayout7 = textInputLayout7;
        this.textInputLayout8 = textInputLayout8;
        this.textInputLayout9 = textInputLayout9;
        this.textInputLayout10 = textInputLayout10;
        this.textInputLayout11 = textInputLayout11;
        this.textInputLayout12 = textInputLayout12;
        this.chip3 = chip3;
        this.textView2 = textView2;
        // This mapping and the next one are the two places where a field name differs from its
        // parameter name. Renaming parameters must keep these pairings, or iconButton and
        // moreSettingsView would point at other views.
        this.iconButton = button1;
        this.moreSettingsView = linearLayout1;
    }

    // Every view is required; views without a field are only checked for presence.
    @NonNull
    public static ContentAddToDoItemBinding bind(@NonNull View rootView) {
        // id always holds the resource id of the lookup in progress. It is written before each
        // findViewById, so when a lookup returns null, control falls through every enclosing block
        // to the failure code with id still naming that view. The first value matches the first
        // lookup so that even an immediate failure reports the right resource.
        int id = 2131296464;
        // findViewById searches rootView and its descendants and returns null when nothing
        // matches. The cast to MaterialButton throws ClassCastException if a view of another class
        // holds the id. That case escapes bind directly and never reaches the missing-view
        // message.
        MaterialButton button = (MaterialButton) rootView.findViewById(2131296464);
        // Each successful lookup opens one more nested block. The first null result stops the
        // chain, so later ids are never looked up and only the earliest missing view is reported,
        // even when several are absent.
        if (button != null) {
            id = 2131296473;
            TextView textView = (TextView) rootView.findViewById(2131296473);
            if (textView != null) {
                id = 2131296516;
                TextView textView1 = (TextView) rootView.findViewById(2131296516);
                if (textView1 != null) {
                    id = 2131296525;
                    MaterialButton button1 = (MaterialButton) rootView.findViewById(2131296525);
                    if (button1 != null) {
                        id = 2131296546;
                        MaterialButton button2 = (MaterialButton) rootView.findViewById(2131296546);
                        if (button2 != null) {
                            id = 2131296557;
                            MaterialButton button3 = (MaterialButton) rootView.findViewById(2131296557);
                            if (button3 != null) {
                                id = 2131296608;
                                Chip chip = (Chip) rootView.findViewById(2131296608);
                                if (chip != null) {
                                    id = 2131296609;
                                    Chip chip1 = (Chip) rootView.findViewById(2131296609);
                                    if (chip1 != null) {
                                        id = 2131296607;
                                        // ChipGroup is resolved after chip and chip1. Lookup order
                                        // only decides which missing id is reported first; it does
                                        // not check whether the chips are children of this group.
                                        ChipGroup chipGroup = (ChipGroup) rootView.findViewById(2131296607);
                                        if (chipGroup != null) {
                                            id = 2131296611;
                                            Chip chip2 = (Chip) rootView.findViewById(2131296611);
                                            if (chip2 != null) {
                                                id = 2131296811;
                                                // The three card views are required but kept in no
                                                // field. Removing one from the layout still makes
                                                // bind fail, even though no caller can reach it
                                                // through the binding.
                                                MaterialCardView cardView = (MaterialCardView) rootView.findViewById(2131296811);
                                                if (cardView != null) {
                                                    id = 2131296812;
                                                    MaterialCardView cardView2 = (MaterialCardView) rootView.findViewById(2131296812);
                                                    if (cardView2 != null) {
                                                        id = 2131296815;
                                                        MaterialCardView cardView3 = (MaterialCardView) rootView.findViewById(2131296815);
                                                        if (cardView3 != null) {
                                                            id = 2131296898;
                                                            TextInputEditText editText = (TextInputEditText) rootView.findViewById(2131296898);
                                                            if (editText != null) {
                                                                id = 2131296904;
                                                                TextInputEditText editText1 = (TextInputEditText) rootView.findViewById(2131296904);
                                                                if (editText1 != null) {
                                                                    id = 2131296908;
                                                                    TextInputEditText editText2 = (TextInputEditText) rootView.findViewById(2131296908);
                                                                    if (editText2 != null) {
                                                                        id = 2131296909;
                                                                        TextInputEditText editText3 = (TextInputEditText) rootView.findViewById(2131296909);
                                                                        if (editText3 != null) {
                                                                            id = 2131296912;
                                                                            TextInputEditText editText4 = (TextInputEditText) rootView.findViewById(2131296912);
                                                                            if (editText4 != null) {
                                                                                id = 2131296914;
                                                                                TextInputEditText editText5 = (TextInputEditText) rootView.findViewById(2131296914);
                                                                                if (editText5 != null) {
                                                                                    id = 2131296916;
                                                                                    TextInputEditText editText6 = (TextInputEditText) rootView.findViewById(2131296916);
                                                                                    if (editText6 != null) {
                                                                                        id = 2131296917;
                                                                                        TextInputEditText editText7 = (TextInputEditText) rootView.findViewById(2131296917);
                                                                                        if (editText7 != null) {
                                                                                            id = 2131296963;
                                                                                            // The include is resolved as a plain View, so no
                                                                                            // cast can fail at this step. It is then handed to
                                                                                            // ItemSubTaskBinding.bind, and any exception that
                                                                                            // call throws leaves this method unchanged, since
                                                                                            // nothing here catches it. The resulting nested
                                                                                            // binding is passed to the constructor but not
                                                                                            // stored.
                                                                                            View include = rootView.findViewById(2131296963);
                                                                                            if (include != null) {
                                                                                                ItemSubTaskBinding includeBinding = ItemSubTaskBinding.bind(include);
                                                                                                // id is reset only after the nested bind returns. If
                                                                                                // the nested bind threw, id would still hold the
                                                                                                // include's value, but the missing-view message
                                                                                                // below is never reached in that case.
                                                                                                id = 2131297028;
                                                                                                ImageButton imageButton = (ImageButton) rootView.findViewById(2131297028);
                                                                                                if (imageButton != null) {
                                                                                                id = 2131297060;
                                                                                                ImageView imageView = (ImageView) rootView.findViewById(2131297060);
                                                                                                if (imageView != null) {
                                                                                                id = 2131297106;
                                                                                                ImageView imageView1 = (ImageView) rootView.findViewById(2131297106);
                                                                                                if (imageView1 != null) {
                                                                                                id = 2131297108;
                                                                                                ImageView imageView2 = (ImageView) rootView.findViewById(2131297108);
                                                                                                if (imageView2 != null) {
                                                                                                id = 2131297115;
                                                                                                ImageView imageView3 = (ImageView) rootView.findViewById(2131297115);
                                                                                                if (imageView3 != null) {
                                                                                                id = 2131297127;
                                                                                                ImageView imageView4 = (ImageView) rootView.findViewById(2131297127);
                                                                                                if (imageView4 != null) {
                                                                                                id = 2131297141;
                                                                                                ImageView imageView5 = (ImageView) rootView.findViewById(2131297141);
                                                                                                if (imageView5 != null) {
                                                                                                id = 2131297146;
                                                                                                ImageView imageView6 = (ImageView) rootView.findViewById(2131297146);
                                                                                                if (imageView6 != null) {
                                                                                                id = 2131297196;
                                                                                                ImageView imageView7 = (ImageView) rootView.findViewById(2131297196);
                                                                                                if (imageView7 != null) {
                                                                                                id = 2131297253;
                                                                                                ImageView imageView8 = (ImageView) rootView.findViewById(2131297253);
                                                                                                if (imageView8 != null) {
                                                                                                id = 2131297274;
                                                                                                ImageView imageView9 = (ImageView) rootView.findViewById(2131297274);
                                                                                                if (imageView9 != null) {
                                                                                                id = 2131297286;
                                                                                                // ConstraintLayout and the first LinearLayout are
                                                                                                // presence checks only. The second LinearLayout,
                                                                                                // found next, is the one later stored as
                                                                                                // moreSettingsView.
                                                                                                ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(2131297286);
                                                                                                if (constraintLayout != null) {
                                                                                                id = 2131297306;
                                                                                                LinearLayout linearLayout = (LinearLayout) rootView.findViewById(2131297306);
                                                                                                if (linearLayout != null) {
                                                                                                id = 2131297391;
                                                                                                LinearLayout linearLayout1 = (LinearLayout) rootView.findViewById(2131297391);
                                                                                                if (linearLayout1 != null) {
                                                                                                id = 2131297658;
                                                                                                RecyclerView recyclerView = (RecyclerView) rootView.findViewById(2131297658);
                                                                                                if (recyclerView != null) {
                                                                                                id = 2131297660;
                                                                                                // recyclerView2 must exist for bind to succeed,
                                                                                                // although the constructor does not keep it.
                                                                                                RecyclerView recyclerView2 = (RecyclerView) rootView.findViewById(2131297660);
                                                                                                if (recyclerView2 != null) {
                                                                                                id = 2131297668;
                                                                                                RangeSeekBar rangeSeekBar = (RangeSeekBar) rootView.findViewById(2131297668);
                                                                                                if (rangeSeekBar != null) {
                                                                                                id = 2131297669;
                                                                                                RangeSeekBar rangeSeekBar1 = (RangeSeekBar) rootView.findViewById(2131297669);
                                                                                                if (rangeSeekBar1 != null) {
                                                                                                // No lookup happens here, so id is left unchanged.
                                                                                                // The cast throws ClassCastException if the root is
                                                                                                // not a NestedScrollView. Because it sits mid-chain,
                                                                                                // a root of the wrong class still passes every
                                                                                                // earlier lookup before failing here. The cast
                                                                                                // result is later passed as both the root and the
                                                                                                // nestedScrollView argument.
                                                                                                NestedScrollView nestedScrollView = (NestedScrollView) rootView;
                                                                                                id = 2131297739;
                                                                                                // The nine Space lookups are presence checks only.
                                                                                                // Each keeps the same pattern of setting id,
                                                                                                // searching and testing for null, so a missing Space
                                                                                                // is reported by its own resource name.
                                                                                                Space space = (Space) rootView.findViewById(2131297739);
                                                                                                if (space != null) {
                                                                                                id = 2131297740;
                                                                                                Space space1 = (Space) rootView.findViewById(2131297740);
                                                                                                if (space1 != null) {
                                                                                                id = 2131297741;
                                                                                                Space space2 = (Space) rootView.findViewById(2131297741);
                                                                                                if (space2 != null) {
                                                                                                id = 2131297744;
                                                                                                Space space3 = (Space) rootView.findViewById(2131297744);
                                                                                                if (space3 != null) {
                                                                                                id = 2131297745;
                                                                                                Space space4 = (Space) rootView.findViewById(2131297745);
                                                                                                if (space4 != null) {
                                                                                                id = 2131297746;
                                                                                                Space space5 = (Space) rootView.findViewById(2131297746);
                                                                                                if (space5 != null) {
                                                                                                id = 2131297748;
                                                                                                Space space6 = (Space) rootView.findViewById(2131297748);
                                                                                                if (space6 != null) {
                                                                                                id = 2131297749;
                                                                                                Space space7 = (Space) rootView.findViewById(2131297749);
                                                                                                if (space7 != null) {
                                                                                                id = 2131297750;
                                                                                                Space space8 = (Space) rootView.findViewById(2131297750);
                                                                                                if (space8 != null) {
                                                                                                id = 2131297935;
                                                                                                // The input layouts are looked up in ascending
                                                                                                // suffix order with gaps. Each must be found and is
                                                                                                // then kept in the field of the same name.
                                                                                                TextInputLayout textInputLayout2 = (TextInputLayout) rootView.findViewById(2131297935);
                                                                                                if (textInputLayout2 != null) {
                                                                                                id = 2131297938;
                                                                                                TextInputLayout textInputLayout4 = (TextInputLayout) rootView.findViewById(2131297938);
                                                                                                if (textInputLayout4 != null) {
                                                                                                id = 2131297951;
                                                                                                TextInputLayout textInputLayout6 = (TextInputLayout) rootView.findViewById(2131297951);
                                                                                                if (textInputLayout6 != null) {
                                                                                                id = 2131297952;
                                                                                                TextInputLayout textInputLayout7 = (TextInputLayout) rootView.findViewById(2131297952);
                                                                                                if (textInputLayout7 != null) {
                                                                                                id = 2131297954;
                                                                                                TextInputLayout textInputLayout8 = (TextInputLayout) rootView.findViewById(2131297954);
                                                                                                if (textInputLayout8 != null) {
                                                                                                id = 2131297957;
                                                                                                TextInputLayout textInputLayout9 = (TextInputLayout) rootView.findViewById(2131297957);
                                                                                                if (textInputLayout9 != null) {
                                                                                                id = 2131297961;
                                                                                                TextInputLayout textInputLayout10 = (TextInputLayout) rootView.findViewById(2131297961);
                                                                                                if (textInputLayout10 != null) {
                                                                                                id = 2131297963;
                                                                                                TextInputLayout textInputLayout11 = (TextInputLayout) rootView.findViewById(2131297963);
                                                                                                if (textInputLayout11 != null) {
                                                                                                id = 2131297964;
                                                                                                TextInputLayout textInputLayout12 = (TextInputLayout) rootView.findViewById(2131297964);
                                                                                                if (textInputLayout12 != null) {
                                                                                                id = 2131298013;
                                                                                                // textView3 is looked up before chip3 and textView2,
                                                                                                // so the order of lookups does not follow the
                                                                                                // numeric suffixes. A missing textView3 is reported
                                                                                                // before a missing chip3.
                                                                                                TextView textView3 = (TextView) rootView.findViewById(2131298013);
                                                                                                if (textView3 != null) {
                                                                                                id = 2131298031;
                                                                                                Chip chip3 = (Chip) rootView.findViewById(2131298031);
                                                                                                if (chip3 != null) {
                                                                                                id = 2131298035;
                                                                                                TextView textView2 = (TextView) rootView.findViewById(2131298035);
                                                                                                if (textView2 != null) {
                                                                                                id = 2131298037;
                                                                                                // From here to textView17, every TextView is checked
                                                                                                // and then dropped by the constructor. Each still
                                                                                                // blocks binding when absent.
                                                                                                TextView textView4 = (TextView) rootView.findViewById(2131298037);
                                                                                                if (textView4 != null) {
                                                                                                id = 2131298065;
                                                                                                TextView textView5 = (TextView) rootView.findViewById(2131298065);
                                                                                                if (textView5 != null) {
                                                                                                id = 2131298073;
                                                                                                TextView textView6 = (TextView) rootView.findViewById(2131298073);
                                                                                                if (textView6 != null) {
                                                                                                id = 2131298129;
                                                                                                TextView textView7 = (TextView) rootView.findViewById(2131298129);
                                                                                                if (textView7 != null) {
                                                                                                id = 2131298149;
                                                                                                TextView textView8 = (TextView) rootView.findViewById(2131298149);
                                                                                                if (textView8 != null) {
                                                                                                id = 2131298188;
                                                                                                TextView textView9 = (TextView) rootView.findViewById(2131298188);
                                                                                                if (textView9 != null) {
                                                                                                id = 2131298349;
                                                                                                TextView textView10 = (TextView) rootView.findViewById(2131298349);
                                                                                                if (textView10 != null) {
                                                                                                id = 2131298415;
                                                                                                TextView textView11 = (TextView) rootView.findViewById(2131298415);
                                                                                                if (textView11 != null) {
                                                                                                id = 2131298433;
                                                                                                TextView textView12 = (TextView) rootView.findViewById(2131298433);
                                                                                                if (textView12 != null) {
                                                                                                id = 2131298439;
                                                                                                TextView textView13 = (TextView) rootView.findViewById(2131298439);
                                                                                                if (textView13 != null) {
                                                                                                id = 2131298443;
                                                                                                TextView textView14 = (TextView) rootView.findViewById(2131298443);
                                                                                                if (textView14 != null) {
                                                                                                id = 2131298444;
                                                                                                TextView textView15 = (TextView) rootView.findViewById(2131298444);
                                                                                                if (textView15 != null) {
                                                                                                id = 2131298448;
                                                                                                TextView textView16 = (TextView) rootView.findViewById(2131298448);
                                                                                                if (textView16 != null) {
                                                                                                id = 2131298452;
                                                                                                // textView17 is the last lookup. Only when it is
                                                                                                // non-null does bind construct the binding, so a
                                                                                                // successful return means every id in the chain
                                                                                                // matched a view of the cast type.
                                                                                                TextView textView17 = (TextView) rootView.findViewById(2131298452);
                                                                                                if (textView17 != null) {
                                                                                                // nestedScrollView is passed twice, once as the root
                                                                                                // and once in its own slot, so both fields refer to
                                                                                                // the same root. The argument order must match the
                                                                                                // constructor's parameter list exactly, since many
                                                                                                // adjacent arguments share a type.
                                                                                                return new ContentAddToDoItemBinding(nestedScrollView,
                                                                                                        button, textView, textView1, button1, button2,
                                                                                                        button3, chip, chip1, chipGroup, chip2,
                                                                                                        cardView, cardView2, cardView3, editText,
                                                                                                        editText1, editText2, editText3, editText4,
                                                                                                        editText5, editText6, editText7,
                                                                                                        includeBinding, imageButton, imageView,
                                                                                                        imageView1, imageView2, imageView3, imageView4,
                                                                                                        imageView5, imageView6, imageView7, imageView8,
                                                                                                        imageView9, constraintLayout, linearLayout,
                                                                                                        linearLayout1, recyclerView, recyclerView2,
                                                                                                        rangeSeekBar, rangeSeekBar1, nestedScrollView,
                                                                                                        space, space1, space2, space3, space4, space5,
                                                                                                        space6, space7, space8, textInputLayout2,
                                                                                                        textInputLayout4, textInputLayout6,
                                                                                                        textInputLayout7, textInputLayout8,
                                                                                                        textInputLayout9, textInputLayout10,
                                                                                                        textInputLayout11, textInputLayout12,
                                                                                                        textView3, chip3, textView2, textView4,
                                                                                                        textView5, textView6, textView7, textView8,
                                                                                                        textView9, textView10, textView11, textView12,
                                                                                                        textView13, textView14, textView15, textView16,
                                                                                                        textView17);
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only by falling out of the nested blocks after a null lookup, because the
        // success path returns inside them. For example, if the first two lookups succeed but the
        // one after id is set to 2131296516 returns null, id still holds that value and its
        // resource name goes into the message. getResourceName throws Resources.NotFoundException
        // for an id it cannot resolve, and that exception would replace the one below.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is thrown, not returned as null, so callers get either a full
        // binding or an exception. The message joins a fixed prefix with the resource name through
        // String.concat.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the stored root, typed as NestedScrollView rather than View, which narrows the
     * return type that ViewBinding declares.
     */
    @NonNull
    @Override
    public NestedScrollView getRoot() {
        // No lookup or check happens here; the reference was fixed at construction and is the same
        // object as nestedScrollView.
        return rootView;
    }
}
