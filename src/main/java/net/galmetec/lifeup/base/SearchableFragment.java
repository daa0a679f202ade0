/*
 * Contract for a fragment that receives a non-null search keyword and a call when the search
 * closes.
 */
package net.galmetec.lifeup.base;

import org.jetbrains.annotations.NotNull;

public interface SearchableFragment {
    void searchContent(@NotNull String keyword);

    void onCloseSearchContent();
}
