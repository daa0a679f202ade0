// Stand-in for LitePal's LitePalSupport, written for this project: the base class of the models.
// A model is saved once it has a row id (baseObjId); save() inserts it, or updates that row.
package org.litepal.crud;

import android.util.Log;
import org.litepal.crud.async.SaveExecutor;

public class LitePalSupport {
    long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Marks the model as stored in row baseObjId, as when it is loaded from there. */
    public void assignBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
    }

    /** Forgets the row, so the next save inserts a new one. */
    public void clearSavedState() {
        baseObjId = 0;
    }

    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "save failed", e);
            return false;
        }
    }

    public void saveThrows() {
        Crud.save(this);
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(this::save);
    }

    /** Deletes the model's row and returns the number of rows deleted. */
    public int delete() {
        return Crud.delete(this);
    }
}
