package unnamed

object DefaultToDoSupportServiceProvider : () -> ToDoSupportService {
    override fun invoke(): ToDoSupportService =
        ToDoSupportServiceImpl.provider.get()
}
