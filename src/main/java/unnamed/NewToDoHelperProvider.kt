package unnamed

object NewToDoHelperProvider : () -> ToDoHelper {
    override fun invoke(): ToDoHelper =
        ToDoHelper()
}
