package unnamed

/** Loads what the World tab (CloudView) shows. */
interface CloudPresenter : ModelCallback<CloudView> {
    fun loadData()
}
