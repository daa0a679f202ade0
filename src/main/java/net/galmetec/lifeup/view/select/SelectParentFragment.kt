package net.galmetec.lifeup.view.select

/** A page whose child lists share its select toolbar (PicManagerFragment for its PicListFragments). */
interface SelectParentFragment {
    fun getSelectToolbarDirector(): SelectToolbarDirector?
}
