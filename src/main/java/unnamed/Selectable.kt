package unnamed

/** An item of a list with a select mode (SelectHelper marks it). */
interface Selectable {
    var isSelected: Boolean
}

/** The name the select callbacks give the same item. */
typealias SelectableItem = Selectable
