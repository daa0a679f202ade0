/*
 * Exposes RecordRegistry.Record's singleton as a RecordRegistry through a no-argument function.
 */
package unnamed

object RecordRegistryProvider : () -> RecordRegistry {
    override fun invoke() = RecordRegistry.Record.getInstance()
}
