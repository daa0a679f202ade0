package unnamed

/** A module is a tab of the main screen's bottom bar: the FragmentTab classes under the module names. */
typealias ModuleTab = FragmentTab
typealias TodoTab = ToDoFragmentTab
typealias StatusTab = StatusFragmentTab
typealias ShopTab = ShopFragmentTab
typealias MeTab = MeFragmentTab
