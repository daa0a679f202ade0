// Stand-in for the 2.x API of BaseRecyclerViewAdapterHelper (JitPack only, not on Maven Central): a
// RecyclerView adapter over a data list with one layout (or a MultiTypeDelegate), a header and a footer
// row, an empty view, item and child click listeners, load-more and slide-in animations.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.util.MultiTypeDelegate;

import net.galmetec.lifeup.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int SLIDEIN_BOTTOM = 3;
    public static final int SLIDEIN_LEFT = 4;
    public static final int HEADER_VIEW = 0x111;
    public static final int LOADING_VIEW = 0x222;
    public static final int FOOTER_VIEW = 0x333;
    public static final int EMPTY_VIEW = 0x555;

    public interface OnItemClickListener { void onItemClick(BaseQuickAdapter adapter, View view, int position); }

    public interface OnItemLongClickListener { boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position); }

    public interface OnItemChildClickListener { void onItemChildClick(BaseQuickAdapter adapter, View view, int position); }

    public interface OnItemChildLongClickListener { boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position); }

    public interface RequestLoadMoreListener { void onLoadMoreRequested(); }

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private RecyclerView recyclerView;
    private MultiTypeDelegate<T> multiTypeDelegate;
    private LinearLayout headerLayout, footerLayout;
    private FrameLayout emptyLayout;
    private boolean headerAndEmpty, footerAndEmpty;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemChildLongClickListener onItemChildLongClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private static final int LOAD_DEFAULT = 1, LOAD_LOADING = 2, LOAD_FAIL = 3, LOAD_END = 4;
    private int loadStatus = LOAD_DEFAULT;
    private boolean loadMoreEnabled, nextLoadEnabled, loadEndGone;
    private int animationType;
    private boolean firstOnly = true;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    /** Binds a partial update (notifyItemChanged with a payload); does nothing unless overridden. */
    protected void convertPayloads(K helper, T item, List<Object> payloads) {
    }

    // ----- data -----

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        if (loadMoreListener != null) {
            nextLoadEnabled = loadMoreEnabled = true;
            loadStatus = LOAD_DEFAULT;
        }
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /** Applies a diff computed between the current and the new data (a plain reset while the empty view shows). */
    public void setNewDiffData(DiffUtil.DiffResult diffResult, List<T> data) {
        if (getEmptyViewCount() == 1) {
            setNewData(data);
            return;
        }
        mData = data;
        diffResult.dispatchUpdatesTo(new OffsetUpdateCallback());
    }

    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        notifyItemInserted(mData.size() + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyItemInserted(position + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(Collection<? extends T> data) {
        mData.addAll(data);
        notifyItemRangeInserted(mData.size() - data.size() + getHeaderLayoutCount(), data.size());
        compatibilityDataSizeChanged(data.size());
    }

    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    /** Redraws the item at a data position (headers come first in the list). */
    public void refreshNotifyItemChanged(int position) {
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    public void remove(int position) {
        mData.remove(position);
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        compatibilityDataSizeChanged(0);
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    /** The first item added to an empty list replaces the empty view: redraw everything. */
    private void compatibilityDataSizeChanged(int size) {
        if (mData.size() == size) notifyDataSetChanged();
    }

    // ----- header, footer and empty view -----

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getEmptyViewCount() {
        return emptyLayout == null || emptyLayout.getChildCount() == 0 || !mData.isEmpty() ? 0 : 1;
    }

    public int addHeaderView(View header) {
        if (headerLayout == null) headerLayout = newLinearLayout(header);
        headerLayout.addView(header);
        notifyDataSetChanged();
        return headerLayout.getChildCount() - 1;
    }

    /** Replaces the first header view, or adds it when there is none. */
    public int setHeaderView(View header) {
        if (getHeaderLayoutCount() == 0) return addHeaderView(header);
        headerLayout.removeViewAt(0);
        headerLayout.addView(header, 0);
        return 0;
    }

    public void removeHeaderView(View header) {
        if (getHeaderLayoutCount() == 0) return;
        headerLayout.removeView(header);
        if (headerLayout.getChildCount() == 0) notifyDataSetChanged();
    }

    public int addFooterView(View footer) {
        if (footerLayout == null) footerLayout = newLinearLayout(footer);
        footerLayout.addView(footer);
        notifyDataSetChanged();
        return footerLayout.getChildCount() - 1;
    }

    public int setFooterView(View footer) {
        if (footerLayout == null) footerLayout = newLinearLayout(footer);
        if (footerLayout.getChildCount() > 0) footerLayout.removeViewAt(0);
        footerLayout.addView(footer, 0);
        notifyDataSetChanged();
        return 0;
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) return;
        footerLayout.removeAllViews();
        notifyDataSetChanged();
    }

    private static LinearLayout newLinearLayout(View child) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** Shown in place of the rows while the data list is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        if (mData.isEmpty()) notifyDataSetChanged();
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        setEmptyView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public View getEmptyView() {
        return emptyLayout;
    }

    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        setHeaderFooterEmpty(isHeadAndEmpty, false);
    }

    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        headerAndEmpty = isHeadAndEmpty;
        footerAndEmpty = isFootAndEmpty;
    }

    // ----- listeners -----

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        onItemChildLongClickListener = listener;
    }

    public final OnItemChildLongClickListener getOnItemChildLongClickListener() {
        return onItemChildLongClickListener;
    }

    // ----- load more -----

    /** A loading row at the end asks the listener for the next page when it comes into view. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        nextLoadEnabled = loadMoreEnabled = true;
        loadStatus = LOAD_DEFAULT;
        if (this.recyclerView == null) this.recyclerView = recyclerView;
    }

    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        loadMoreEnabled = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(loadMorePosition());
        } else if (oldCount == 0 && newCount == 1) {
            loadStatus = LOAD_DEFAULT;
            notifyItemInserted(loadMorePosition());
        }
    }

    public boolean isLoading() {
        return loadStatus == LOAD_LOADING;
    }

    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) return;
        nextLoadEnabled = true;
        loadStatus = LOAD_DEFAULT;
        notifyItemChanged(loadMorePosition());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages: the loading row says so, or goes away when gone is true. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) return;
        nextLoadEnabled = false;
        loadEndGone = gone;
        loadStatus = LOAD_END;
        if (gone) notifyItemRemoved(loadMorePosition());
        else notifyItemChanged(loadMorePosition());
    }

    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) return;
        loadStatus = LOAD_FAIL;
        notifyItemChanged(loadMorePosition());
    }

    private int getLoadMoreViewCount() {
        return loadMoreListener != null && loadMoreEnabled && (nextLoadEnabled || !loadEndGone)
                && !mData.isEmpty() ? 1 : 0;
    }

    private int loadMorePosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    private View createLoadMoreView(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setGravity(Gravity.CENTER);
        int height = (int) (48 * parent.getResources().getDisplayMetrics().density);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        layout.addView(new ProgressBar(parent.getContext()), new LinearLayout.LayoutParams(height / 2, height / 2));
        layout.addView(new TextView(parent.getContext()));
        layout.setOnClickListener(v -> {
            if (loadStatus != LOAD_FAIL) return;
            loadStatus = LOAD_DEFAULT;
            notifyItemChanged(loadMorePosition());
        });
        return layout;
    }

    private void bindLoadMoreView(ViewGroup layout) {
        boolean pending = loadStatus == LOAD_DEFAULT || loadStatus == LOAD_LOADING;
        layout.getChildAt(0).setVisibility(pending ? View.VISIBLE : View.GONE);
        ((TextView) layout.getChildAt(1)).setText(pending ? R.string.brvah_loading
                : loadStatus == LOAD_FAIL ? R.string.brvah_load_failed : R.string.brvah_load_end);
        if (loadStatus != LOAD_DEFAULT || !nextLoadEnabled) return;
        loadStatus = LOAD_LOADING;
        if (recyclerView != null) recyclerView.post(loadMoreListener::onLoadMoreRequested);
        else loadMoreListener.onLoadMoreRequested();
    }

    // ----- animation -----

    public void openLoadAnimation(int animationType) {
        this.animationType = animationType;
    }

    public void isFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        // The library gives header, footer, empty and loading rows a full span in a
        // StaggeredGridLayoutManager at this point. Here they return without it; only
        // GridLayoutManager spans are set, in onAttachedToRecyclerView.
        if (animationType == 0 || isFixedViewType(type)) return;
        if (firstOnly && holder.getLayoutPosition() <= lastAnimatedPosition) return;
        View view = holder.itemView;
        // Any type other than SLIDEIN_LEFT slides in from the bottom here. The library also has
        // fade-in, scale-in and slide-from-right types, which this class neither declares nor
        // plays.
        ObjectAnimator animator = animationType == SLIDEIN_LEFT
                ? ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0)
                : ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0);
        animator.setDuration(300).start();
        lastAnimatedPosition = holder.getLayoutPosition();
    }

    // ----- the RecyclerView.Adapter part -----

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /** The view with this id in the row at this adapter position (headers counted), if it is laid out. */
    public View getViewByPosition(int position, int viewId) {
        if (recyclerView == null) return null;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getView(viewId) : null;
    }

    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        this.multiTypeDelegate = multiTypeDelegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return multiTypeDelegate;
    }

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return 1 + (headerAndEmpty ? getHeaderLayoutCount() : 0) + (footerAndEmpty ? getFooterLayoutCount() : 0);
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (getEmptyViewCount() == 1) {
            boolean header = headerAndEmpty && headers == 1;
            if (position == 0) return header ? HEADER_VIEW : EMPTY_VIEW;
            if (position == 1 && header) return EMPTY_VIEW;
            return FOOTER_VIEW;
        }
        if (position < headers) return HEADER_VIEW;
        int index = position - headers;
        if (index < mData.size()) return getDefItemViewType(index);
        return index - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return multiTypeDelegate == null ? super.getItemViewType(position)
                : multiTypeDelegate.getDefItemViewType(mData, position);
    }

    protected boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View fixed = viewType == HEADER_VIEW ? headerLayout : viewType == FOOTER_VIEW ? footerLayout
                : viewType == EMPTY_VIEW ? emptyLayout : viewType == LOADING_VIEW ? createLoadMoreView(parent) : null;
        K holder = fixed == null ? onCreateDefViewHolder(parent, viewType) : createBaseViewHolder(fixed);
        holder.adapter = this;
        if (fixed == null) bindViewClickListener(holder);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId = multiTypeDelegate == null ? mLayoutResId : multiTypeDelegate.getLayoutId(viewType);
        return createBaseViewHolder(parent, layoutId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    /**
     * Both listeners are installed on every row and checked at click time, so a listener set after
     * rows were created still fires. The library installs them only when a listener is already set
     * at creation.
     */
    private void bindViewClickListener(K holder) {
        holder.itemView.setOnClickListener(v -> {
            int position = holder.dataPosition();
            if (onItemClickListener != null && position >= 0) onItemClickListener.onItemClick(this, v, position);
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.dataPosition();
            return onItemLongClickListener != null && position >= 0
                    && onItemLongClickListener.onItemLongClick(this, v, position);
        });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == LOADING_VIEW) {
            bindLoadMoreView((ViewGroup) holder.itemView);
        } else if (!isFixedViewType(type)) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position, List<Object> payloads) {
        if (payloads.isEmpty() || isFixedViewType(holder.getItemViewType())) {
            onBindViewHolder(holder, position);
        } else {
            convertPayloads(holder, getItem(position - getHeaderLayoutCount()), payloads);
        }
    }

    /** Header, footer, empty and loading rows span the whole width of a grid. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        if (this.recyclerView == null) this.recyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedViewType(getItemViewType(position)) ? grid.getSpanCount() : inner.getSpanSize(position);
                }
            });
        }
    }

    /** Moves DiffUtil's data positions past the header row. */
    private final class OffsetUpdateCallback implements androidx.recyclerview.widget.ListUpdateCallback {
        @Override public void onInserted(int position, int count) { notifyItemRangeInserted(position + getHeaderLayoutCount(), count); }

        @Override public void onRemoved(int position, int count) { notifyItemRangeRemoved(position + getHeaderLayoutCount(), count); }

        @Override public void onMoved(int from, int to) { notifyItemMoved(from + getHeaderLayoutCount(), to + getHeaderLayoutCount()); }

        @Override public void onChanged(int position, int count, Object payload) { notifyItemRangeChanged(position + getHeaderLayoutCount(), count, payload); }
    }
}
