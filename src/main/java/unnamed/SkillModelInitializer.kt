/*
 * Fills a skill model's fields from values given at construction, so one call sets up a whole
 * default skill.
 */
package unnamed

import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.models.skill.SkillType

internal class SkillModelInitializer(
    private val content: String?,
    private val contentResName: String,
    private val descResName: String,
    private val repository: SkillRepositoryImpl,
    private val descIndex: Int,
    private val isEnableV2Icon: Boolean,
    private val iconResName: String,
    private val iconV2ResName: String,
    private val icon: String?,
    private val type: SkillType,
    private val experience: Int,
    private val color: Int?,
) : (SkillModel) -> Unit {
    override fun invoke(model: SkillModel) {
        with(model) {
            // A null content or icon is stored as an empty string rather than null.
            this.content = this@SkillModelInitializer.content ?: ""
            this.contentResName = this@SkillModelInitializer.contentResName
            this.descriptionResName = this@SkillModelInitializer.descResName
            // The description is looked up by position in the repository's type names. It becomes
            // empty when that list is null or the entry is null.
            this.description = repository.getTypeNamesOf()?.get(descIndex) ?: ""
            // The V2 flag chooses between the two icon resource names: false keeps the classic
            // one, true uses the V2 one.
            this.iconResName =
                if (!isEnableV2Icon) this@SkillModelInitializer.iconResName else this@SkillModelInitializer.iconV2ResName
            this.icon = this@SkillModelInitializer.icon ?: ""
            this.type = this@SkillModelInitializer.type.type
            // The order inside the category reuses the type code, so default skills sort by their
            // type.
            this.orderInCategory = this@SkillModelInitializer.type.type
            this.experience = this@SkillModelInitializer.experience
            // The colour may be null and is assigned without a fallback.
            this.color = this@SkillModelInitializer.color
        }
    }
}
