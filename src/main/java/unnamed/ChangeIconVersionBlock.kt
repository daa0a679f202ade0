/*
 * Passes a numeric icon version to the repository's matching conversion; any other value does
 * nothing.
 */
package unnamed

internal class ChangeIconVersionBlock(
    private val version: Int,
    private val repository: SkillRepositoryImpl,
) {
    suspend operator fun invoke() {
        if (version == 1) {
            repository.callChangeToIconVersionV1()
        }
        if (version == 2) {
            repository.callChangeToIconVersionV2()
        }
    }
}
