// Stand-in for the BGA photo picker library (not on Maven Central): the editable photo grid: the
// photos and, while fewer than the maximum, an add tile; a click on a photo, a long click (delete)
// and a click on the add tile go to the delegate.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;

public class BGASortableNinePhotoLayout extends BGANinePhotoLayout {
    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout layout, int fromPosition, int toPosition, ArrayList<String> models);
    }

    private Delegate sortableDelegate;
    private int maxItemCount = 9;

    public BGASortableNinePhotoLayout(Context context) {
        super(context);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        sortableDelegate = delegate;
    }

    @Override
    public void setData(ArrayList<String> photos) {
        super.setData(photos);
        if (data.size() < maxItemCount) {
            ImageView add = addTile();
            add.setBackgroundColor(Color.LTGRAY);
            add.setImageResource(android.R.drawable.ic_input_add);
            add.setOnClickListener(v -> {
                if (sortableDelegate != null) sortableDelegate.onClickAddNinePhotoItem(this, v, data.size(), data);
            });
        }
    }

    @Override
    protected void onClickItem(View view, int position) {
        if (sortableDelegate != null) sortableDelegate.onClickNinePhotoItem(this, view, position, data.get(position), data);
    }

    @Override
    protected boolean onLongClickItem(View view, int position) {
        // A long click asks the delegate to delete here. The library instead puts a delete badge
        // on each photo, and a long press there starts a drag to reorder, which this class never
        // does, so onNinePhotoItemExchanged is never called.
        if (sortableDelegate != null) sortableDelegate.onClickDeleteNinePhotoItem(this, view, position, data.get(position), data);
        return true;
    }

    public void addMoreData(List<String> photos) {
        ArrayList<String> all = new ArrayList<>(data);
        all.addAll(photos);
        setData(all);
    }

    public void removeItem(int position) {
        data.remove(position);
        setData(data);
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
        setData(data);
    }
}
