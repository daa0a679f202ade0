// Stand-in for the BGA photo picker library (not on Maven Central): a grid of up to nine photos
// (paths or urls, loaded with Glide); a click on one reports it to the delegate.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import java.util.ArrayList;
import java.util.List;

public class BGANinePhotoLayout extends GridLayout {
    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout layout, View view, int position, String model, List<String> models);
    }

    protected ArrayList<String> data = new ArrayList<>();
    private Delegate delegate;
    private int currentClickItemPosition;

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setData(ArrayList<String> photos) {
        data = photos == null ? new ArrayList<>() : photos;
        removeAllViews();
        for (int i = 0; i < data.size() && i < 9; i++) {
            final int position = i;
            ImageView tile = addTile();
            Glide.with(getContext()).load(data.get(i)).into(tile);
            tile.setOnClickListener(v -> onClickItem(v, position));
            tile.setOnLongClickListener(v -> onLongClickItem(v, position));
        }
    }

    protected ImageView addTile() {
        ImageView tile = new ImageView(getContext());
        tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Tiles are a fixed 96 dp square here, while the library derives the tile width from the
        // available width, the column count and the spacing.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        addView(tile, new LayoutParams(new android.view.ViewGroup.LayoutParams(size, size)));
        return tile;
    }

    protected void onClickItem(View view, int position) {
        currentClickItemPosition = position;
        if (delegate != null) delegate.onClickNinePhotoItem(this, view, position, data.get(position), data);
    }

    protected boolean onLongClickItem(View view, int position) {
        return false;
    }

    public ArrayList<String> getData() {
        return data;
    }

    public int getItemCount() {
        return data.size();
    }

    public int getCurrentClickItemPosition() {
        return currentClickItemPosition;
    }

    public String getCurrentClickItem() {
        return data.get(currentClickItemPosition);
    }
}
