package unnamed;

import android.graphics.Color;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * DataSet of BarEntry values.
 */
public class BarDataSet2 extends d10<BarEntry>implements s20 {
    /**
     * the maximum number of bars that are stacked upon each other, this value
     * is calculated from the Entries that are added to the DataSet
     */
    public int stackSize = 1;

    /**
     * the color used for drawing the bar-shadows
     */
    public int barShadowColor = Color.rgb(215, 215, 215);

    /**
     * the width used for drawing borders around the bars
     */
    public float barBorderWidth = 0f;

    /**
     * the color drawing borders around the bars.
     */
    public int barBorderColor = Color.BLACK;

    public int highLightAlpha = 120;

    /**
     * array of labels used to describe the different values of the stacked bars
     */
    public String[] stackLabels = new String[]{};

    /**
     * the overall entry count, including counting each stack-value individually
     */
    public int stackedEntryCount = 0;

    /**
     * Stays null until assigned. G wraps its index by modulo, so index 5 on 3 entries returns
     * entry 2; a null or empty list makes G throw.
     */
    public List<k40> stackedLabelEntries = null;

    public BarDataSet2(List<BarEntry> yVals, String label) {
        super(yVals, label);

        //default color
        v = Color.rgb(0, 0, 0);

        // Both counts cover only the list given here. Stack size starts at 1 and only grows, e.g.
        // an entry with 3 values gives 3.
        calcMaxStackSize(yVals);
        calcStackedEntryCount(yVals);
    }

    /**
     * True only when some entry holds more than one stacked value.
     */
    @Override
    public boolean A0() {

        return stackSize > 1 ? true : false;
    }


    @Override
    public float B() {
        return barBorderWidth;
    }
    @Override
    public String[] C0() {
        return stackLabels;
    }
    @Override
    public k40 G(int index) {
        return stackedLabelEntries.get(index % stackedLabelEntries.size());
    }
    @Override
    public int d0() {
        return barShadowColor;
    }

    /**
     * counts all entries, each value of a stacked entry counted on its own
     */
    public final void calcStackedEntryCount(List<BarEntry> listaBarentries) {

        stackedEntryCount = 0;
        for (int i = 0; i < listaBarentries.size(); i++) {
            float[] vals = listaBarentries.get(i).j();
            // A null value array counts as one entry, so entries [null, {1,2,3}] give 4.
            if (vals == null) {
                stackedEntryCount++;
            }
            else{
                stackedEntryCount += vals.length;
            }
        }
    }
    @Override
    public void Z0(BarEntry e) {
        if (e != null) {

            // A NaN y-value skips both the bounds update and a1(e).
            if(Float.isNaN(e.c())){
                return;
            }
            // single value
            if (e.j() == null) {
                if (e.c() < s) {
                    s = e.c();
                }

                if (e.c() > r) {
                    r = e.c();
                }
            }
            // stacked values
            else {
                // Stacked entries widen the range by -g() below and h() above, instead of by the
                // entry's own y-value.
                if (-e.g() < s) {
                    s = -e.g();
                }

                if (e.h() > r) {
                    r = e.h();
                }
            }

            a1(e);
        }
    }
    @Override
    public List<k40> g() {
        return stackedLabelEntries;
    }


    /**
     * calculates the maximum stacksize that occurs inside the multiple stacks
     *
     * @param yVals
     */
    public final void calcMaxStackSize(List<BarEntry> yVals) {

        for (int i = 0; i < yVals.size(); i++) {
            float[] vals = yVals.get(i).j();

            if (vals != null && vals.length > stackSize)
                stackSize = vals.length;
        }
    }

    @Override
    public int p0() {
        return stackSize;
    }

    @Override
    public int t() {
        return barBorderColor;
    }
    @Override
    public int t0() {
        return highLightAlpha;
    }


}
