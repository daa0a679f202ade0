/*
 * Turns a touch point into the closest highlight on the chart a_3. The pixel point is first mapped
 * through the left-axis transformer, and its x becomes the x-value to look up. For that x-value, h
 * gathers highlights from every visible data set into the shared buffer b. f then picks the axis
 * whose entries lie nearest the touch vertically, and c keeps the nearest highlight on that axis
 * within the chart's maximum highlight distance.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class ChartHighlighter<T extends l20> implements f20 {

    /**
     * the chart
     */
    public T a_3;

    /**
     * buffer for the highlights found by the last lookup
     */
    public List<d20> b = new ArrayList<>();

    public ChartHighlighter(T chart) {
        this.a_3 = chart;
    }

    @Override
    public d20 a(float x, float yVal) {
        // Uses the left-axis transformer whatever axis the data sets use; only pos.c is kept, and
        // it is read before pos is passed to m40.c.
        m40 pos = j(x, yVal);
        float xPos = (float) pos.c;
        m40.c(pos);

        // Argument order matters: the mapped x-value goes to f's first parameter, and the raw
        // touch x and y go on for the pixel-distance checks.
        return f(xPos, x, yVal);
    }

    /**
     * Returns the highlights for the entries of the given data set at the given x-value,
     * falling back to the x-value of the closest entry.
     */
    public List<d20> b(w20 set, int dataSetIndex,
                                                float xVal, k10.a rounding) {

        List<d20> highlights = new ArrayList<>();

        List<Entry> entries = set.s0(xVal);

        // With no entry at exactly xVal, falls back to the entry found with the given rounding,
        // then takes every entry sharing that entry's x. For example, asking for 2.4 with CLOSEST
        // on entries at 2 and 3 returns all entries at 2.
        if (entries.size() == 0) {
            Entry closest = set.g0(xVal, Float.NaN, rounding);
            if (closest != null) {
                entries = set.s0(closest.f());
            }
        }

        if (entries.size() == 0)
            return highlights;

        for (Entry entry : entries) {
            // Each entry's value is converted to pixels with the transformer of its own data set's
            // axis, and the pixel position is stored with the highlight.
            m40 pixels = a_3.a(set.G0()).
                    e(entry.f(), entry.c());

            highlights.add(new d20(entry.f(), entry.c(),
                    (float) pixels.c, (float) pixels.d,
                    dataSetIndex, set.G0()));
        }
        return highlights;
    }


    public d20 c(List<d20> highlights, float x, float y,
                                              z00.a axis, float minSelectionDistance) {

        d20 closest = null;
        // Starts at the maximum allowed distance, so a highlight only wins if it is strictly
        // closer; if none is, null is returned. A null axis accepts highlights from either axis.
        float distance = minSelectionDistance;
        for (int i = 0; i < highlights.size(); i++) {
            d20 high = highlights.get(i);
            if (axis == null || high.b() == axis) {
                float cDistance = e(x, y,
                        high.i(), high.k());
                if (cDistance < distance) {
                    closest = high;
                    distance = cDistance;
                }
            }
        }
        return closest;
    }


    public c10 d() {
        return a_3.getData();
    }

    public float e(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }


    public d20 f(float x, float xVal, float yVal) {

        List<d20> valsAtIndex = h(x, xVal, yVal);

        z00.a axis = z00.a.LEFT;

        List<d20> lArr = valsAtIndex;
        if (lArr.isEmpty()) {
            return null;
        }

        float minSelectionDistance = a_3.getMaxHighlightDistance();


        float leftdist = i(valsAtIndex, yVal, z00.a.LEFT);
        float rightdist = i(valsAtIndex, yVal, z00.a.RIGHT);

        // Ties go to RIGHT. An axis with no highlights keeps a distance of Float.MAX_VALUE, so the
        // other axis is chosen.
        axis = leftdist < rightdist ? z00.a.LEFT
                : z00.a.RIGHT;

        d20 closestHigh = c(valsAtIndex, xVal,
                yVal, axis, minSelectionDistance);

        return closestHigh;
    }


    public float g(d20 e) {
        return e.k();
    }


    public List<d20> h(float xPx, float xVal, float yVal) {
        b.clear();
        i10 dataBars = d();

        if (dataBars == null)
            return b;

        // Only data sets that report visible through N0 contribute; each is queried with the
        // CLOSEST rounding.
        for (int i = 0, dataSetCount = dataBars.f(); i < dataSetCount; i++) {
            w20 dataSet = dataBars.e(i);

            // only visible data sets
            if (!dataSet.N0())
                continue;

            b.addAll(b(dataSet, i, xPx, k10.a.CLOSEST));
        }

        return b;
    }

    public float i(List<d20> valsAtIndex, float closestXValue, z00.a axis) {
        float distance = Float.MAX_VALUE;

        for (int i = 0; i < valsAtIndex.size(); i++) {

            d20 high = valsAtIndex.get(i);

            if (high.b() == axis) {

                // g returns high.k(), which is compared with the touch y passed in as
                // closestXValue, so this is a vertical distance despite the parameter name.
                float tempDistance = Math.abs(g(high) - closestXValue);
                if (tempDistance < distance) {
                    distance = tempDistance;
                }
            }
        }

        return distance;
    }

    public m40 j(float x, float y) {
        return a_3.a(z00.a.LEFT).g(x, y);
    }
}
