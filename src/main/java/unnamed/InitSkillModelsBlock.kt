/*
 * Creates the six default attribute skills one after another through the repository. The caller's
 * attribute model supplies each skill's custom text, picture and experience. Each call draws the
 * next slot from the shared index counter and folds its success into the shared result flag, so
 * the caller sees both the advanced counter and the combined outcome once the block finishes.
 */
package unnamed

import android.graphics.Color
import kotlin.jvm.internal.Ref
import net.galmetec.lifeup.models.AttributeModel
import net.galmetec.lifeup.models.skill.SkillType
import net.galmetec.lifeup.utils.AppLogger

/**
 * The index and result refs belong to the caller, so changes made here remain visible after the
 * call. They are expected to start at the first slot and at true.
 */
internal class InitSkillModelsBlock(
    private val repository: SkillRepositoryImpl,
    private val isEnableV2Icon: Boolean,
    private val attribute: AttributeModel,
    private val index: Ref.IntRef,
    private val result: Ref.BooleanRef,
) : suspend () -> Boolean {

    /**
     * Each add call runs before its result is combined with the flag. All six skills are attempted
     * even when an earlier add fails.
     */
    override suspend fun invoke(): Boolean {
        AppLogger.i(
            "SkillRepositoryImpl",
            "runInTransactionSuspend thread ${Thread.currentThread().name}"
        )
        // The post-increment passes the current slot and then advances it. Starting from 0, the
        // six skills receive 0 through 5 and the counter ends at 6.
        val strengthResult = repository.addSkillModelBridge(
            isEnableV2Icon,
            attribute.customStrengthText,
            "attr_strength",
            "attr_strength_desc",
            index.element++,
            "ic_attr_strength",
            "ic_attr_strength_v2_03",
            attribute.customStrengthPic,
            SkillType.DEFAULT_STRENGTH,
            attribute.strengthAttribute,
            repository.parseColorBridge("#FF530D")
        )
        // Once the flag becomes false it stays false, because AND cannot bring it back to true.
        result.element = result.element && strengthResult

        val knowledgeResult = repository.addSkillModelBridge(
            isEnableV2Icon,
            attribute.customKnowledgeText,
            "attr_learning",
            "attr_learning_desc",
            index.element++,
            "ic_attr_learning",
            "ic_attr_learning_v2_03",
            attribute.customKnowledgePic,
            SkillType.DEFAULT_LEARNING,
            attribute.knowledgeAttribute,
            Color.rgb(66, 145, 241)
        )
        result.element = result.element && knowledgeResult

        val charmResult = repository.addSkillModelBridge(
            isEnableV2Icon,
            attribute.customCharmText,
            "attr_charm",
            "attr_charm_desc",
            index.element++,
            "ic_attr_charm",
            "ic_attr_charm_v2_03",
            attribute.customCharmPic,
            SkillType.DEFAULT_CHARM,
            attribute.charmAttribute,
            repository.parseColorBridge("#70A800")
        )
        result.element = result.element && charmResult

        val enduranceResult = repository.addSkillModelBridge(
            isEnableV2Icon,
            attribute.customEnduranceText,
            "attr_endurance",
            "attr_endurance_desc",
            index.element++,
            "ic_attr_endurance",
            "ic_attr_endurance_v2_03",
            attribute.customEndurancePic,
            SkillType.DEFAULT_ENDURANCE,
            attribute.enduranceAttribute,
            Color.rgb(66, 145, 241)
        )
        result.element = result.element && enduranceResult

        val energyResult = repository.addSkillModelBridge(
            isEnableV2Icon,
            attribute.customEnergyText,
            "attr_vitality",
            "attr_vitality_desc",
            index.element++,
            "ic_attr_vitality",
            "ic_attr_vitality_v2_03",
            attribute.customEnergyPic,
            SkillType.DEFAULT_VITALITY,
            attribute.energyAttribute,
            repository.parseColorBridge("#FF3D7F")
        )
        result.element = result.element && energyResult

        val creativityResult = repository.addSkillModelBridge(
            isEnableV2Icon,
            attribute.customCreativityText,
            "attr_creative",
            "attr_creative_desc",
            index.element++,
            "ic_attr_creative",
            "ic_attr_creative_v2_03",
            attribute.customCreativityPic,
            SkillType.DEFAULT_CREATIVE,
            attribute.creativity,
            repository.parseColorBridge("#6DBCDB")
        )
        result.element = result.element && creativityResult

        // True only when all six adds report success and the flag was true on entry.
        return result.element
    }
}
