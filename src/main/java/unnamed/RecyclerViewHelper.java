package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

/** Sets a list up with its adapter: a plain vertical list, or a grid of spanCount columns. */
public final class RecyclerViewHelper {
    private RecyclerViewHelper() {
    }

    public static void setup(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.Adapter<?> adapter, int spanCount) {
        recyclerView.setLayoutManager(spanCount > 0
                ? new GridLayoutManager(recyclerView.getContext(), spanCount)
                : new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }
}
