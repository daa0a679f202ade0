/*
 * Plays short sound effects identified by integer type codes 0 to 10. A loaded SoundPool sample is
 * used when one exists, and MediaPlayer streams the custom file otherwise. Every public play
 * method funnels into playSound, which on first use runs initSounds to load each entry of
 * buildSoundList and record pool sample ids in soundIdMap. That first request is deferred through
 * a callback until its own sample finishes loading. All state lives in object-level fields, and
 * release() resets them so the next play reinitializes from scratch.
 */
package unnamed

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.util.SparseIntArray
import androidx.core.util.set
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication
import java.io.File

object SoundEffectPlayer {
    private const val TAG = "LifeUpSoundPool"

    private var soundPool: SoundPool? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Maps a type code to its SoundPool sample id; a type with no key here is played through
     * MediaPlayer instead of the pool.
     */
    private val soundIdMap = SparseIntArray(7)
    /**
     * Set before loading starts in initSounds, and cleared when effects are off or by release,
     * which forces a full reload on the next play.
     */
    private var isInitialized = false
    /**
     * Stream id of the last pool playback, or -1 when no pool existed; playLoadedSound stops it
     * before the next sound.
     */
    private var currentStreamId: Int? = null
    /**
     * Type of the last sound requested, so a level-up sound can tell whether it would interrupt a
     * complete-task sound.
     */
    private var currentSoundType: Int? = null

    // ==================== Data ====================
    data class SoundData(
        val soundId: Int,
        val defaultResId: Int?,
        val customFile: File?
    ) {
        companion object {
            /**
             * customFile is resolved once here via getSoundFile, so it is null whenever the config
             * check fails or the type is unknown.
             */
            fun createSoundData(soundId: Int, defaultResId: Int? = null): SoundData {
                return SoundData(soundId, defaultResId, getSoundFile(soundId))
            }
        }
    }

    // ==================== Sounds ====================
    fun playRingSound2(forcePlay: Boolean = false) {
        AppLogger.info(TAG, "playRingSound()")
        // These timer sounds are skipped when RINGTONE_ENABLE is exactly 1, unless forced.
        if (isRingtoneEnabled() && !forcePlay) {
            return
        }
        playSound(2, forcePlay)
    }

    fun playRestSound2(forcePlay: Boolean = false) {
        AppLogger.info(TAG, "playRestSound()")
        if (isRingtoneEnabled() && !forcePlay) {
            return
        }
        playSound(4, forcePlay)
    }

    fun playItemCountdownSound(forcePlay: Boolean = false) {
        if (isRingtoneEnabled() && !forcePlay) {
            return
        }
        playSound(5, forcePlay)
    }

    fun isRingtoneEnabled(): Boolean {
        // A missing key reads as 0, so only an explicit stored 1 counts as enabled.
        return Prefs.getPrefs().getInt("RINGTONE_ENABLE", 0) == 1
    }

    /**
     * Unlike the timer sounds, these wrappers ignore RINGTONE_ENABLE and are gated only by the
     * sound-effect preference inside initSounds.
     */
    fun playCompleteTaskSound(forcePlay: Boolean = false) {
        playSound(0, forcePlay)
    }

    fun playLevelUpSound(forcePlay: Boolean = false) {
        playSound(3, forcePlay)
    }

    fun playCoinUsingSound(forcePlay: Boolean = false) {
        playSound(1, forcePlay)
    }

    fun playAchievementUnlockedSound(forcePlay: Boolean = false) {
        playSound(6, forcePlay)
    }

    fun playAchievementRewardSound(forcePlay: Boolean = false) {
        playSound(8, forcePlay)
    }

    fun playSynthesisSound(forcePlay: Boolean = false) {
        playSound(9, forcePlay)
    }

    fun playRemindSound(forcePlay: Boolean = false) {
        playSound(10, forcePlay)
    }

    fun playLootBoxSound(forcePlay: Boolean = false) {
        playSound(7, forcePlay)
    }

    /**
     * Play sound effect
     * @param type index of sounds
     */
    private fun playSound(type: Int, forcePlay: Boolean) {
        // Captured before initSounds, because that call flips isInitialized to true on the first
        // use.
        val wasInitialized = isInitialized
        initSounds(type, forcePlay) {
            playSound(type, forcePlay)
        }
        // Still false only when sound effects are disabled and the call was not forced.
        if (!isInitialized) {
            AppLogger.warn(TAG, "sound pool is not init")
            return
        }
        // On the first call the callback replays this method after loading, and by then
        // wasInitialized is true, so playing here too would start the sound twice or before its
        // sample is ready.
        if (!wasInitialized) {
            return
        }
        playLoadedSound(type)
    }

    fun playLoadedSound(type: Int): Int {
        AppLogger.info(TAG, "LifeUpSoundPool [type] $type")
        val oldStreamId = currentStreamId ?: 0
        // a level up sound (3) does not cut off a complete task sound (0)
        if (oldStreamId > 0 && (type != 3 || currentSoundType != 0)) {
            try {
                soundPool?.stop(oldStreamId)
            } catch (e: Exception) {
                AppLogger.error(e)
                CrashReporter.getInstance().report(e)
            }
        }
        currentSoundType = type
        return if (soundIdMap.indexOfKey(type) >= 0) {
            currentStreamId = soundPool?.play(soundIdMap[type], 1f, 1f, 1, 0, 1f) ?: -1
            currentStreamId ?: -1
        } else {
            // Fallback when no pool sample exists; nothing plays if there is no custom file, and
            // the call still returns -1.
            IoDispatcher.launch(Dispatchers.Main) {
                getSoundFile(type)?.takeIf { it.exists() }?.let { soundFile ->
                    try {
                        // Only a player that is still playing is stopped here; a finished player
                        // has already released itself in its completion listener.
                        mediaPlayer?.takeIf { player ->
                            player.isPlaying
                        }?.apply {
                            stop()
                            release()
                            mediaPlayer = null
                        }
                    } catch (e: Exception) {
                        AppLogger.error(e)
                        CrashReporter.getInstance().report(e)
                    }
                    mediaPlayer = MediaPlayer().also { player ->
                        player.setAudioAttributes(
                            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_MEDIA).build()
                        )
                        // prepare() blocks while reading the file, so it runs on a background
                        // dispatcher before playback returns to Main.
                        withContext(Dispatchers.Default) {
                            player.setDataSource(soundFile.path)
                            player.prepare()
                        }
                        withContext(Dispatchers.Main) {
                            player.start()
                            player.setOnCompletionListener {
                                player.release()
                                mediaPlayer = null
                            }
                        }
                    }
                }
            }
            -1
        }
    }

    /** Loads the sound samples ahead of the first play; nothing while sound effects are off. */
    fun refresh() = initSounds()

    @Synchronized
    fun release() {
        // Clearing the flag and map makes the next playSound rebuild everything, including a new
        // pool, since soundPool is nulled below.
        isInitialized = false
        soundIdMap.clear()
        soundPool?.also {
            soundPool = null
            try {
                it.release()
            } catch (e: Exception) {
                AppLogger.error(e)
                CrashReporter.getInstance().report(e)
            }
        }
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Exception) {
            AppLogger.error(e)
            CrashReporter.getInstance().report(e)
        }
    }

    fun isSoundEffectEnabled(): Boolean {
        // Defaults to true when the preference was never written.
        return Prefs.sharedPrefs.getBoolean("isEnableSoundEffect", true)
    }

    fun getSoundFile(type: Int): File? {
        // In debug mode this starts a background refresh of purchase entries once the last update
        // is at least TimeUtils.toMillis(30) old; the result here does not wait for it.
        if (AppDebug.isDebugMode() && (System.currentTimeMillis() - DlcPurchaseRepository.lastUpdateTime()) >= TimeUtils.toMillis(
                30
            )
        ) {
            GlobalCoroutineScope.INSTANCE.launch {
                DlcPurchaseRepository.updatePurchaseEntries()
            }
        }
        // Any exception, or a false or null result, is treated as disabled, leaving only bundled
        // resources.
        if (runCatching { ServiceLocator.config.isEnabled() }.getOrNull() != true) {
            return null
        }
        val fileName = when (type) {
            1 -> "coin_using.se"
            0 -> "complete_task.se"
            3 -> "level_up.se"
            2 -> "timer_complete.se"
            4 -> "timer_rest_complete.se"
            5 -> "item_countdown_complete.se"
            6 -> "achievement_unlcoked.se"
            7 -> "open_loot_boxes.se"
            8 -> "achievement_reward.se"
            9 -> "synthesis.se"
            10 -> "remind.se"
            else -> return null
        }
        return CloseUtil.getFile("sound", fileName)
    }

    private fun getSoundPool(): SoundPool {
        // Reuses the existing pool; otherwise it builds one allowing up to 11 simultaneous streams
        // and stores it.
        return soundPool ?: SoundPool.Builder().setMaxStreams(11).setAudioAttributes(
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_MEDIA).build()
        ).build().also {
            soundPool = it
        }
    }

    @Synchronized
    private fun initSounds(
        soundId: Int? = null,
        forcePlay: Boolean = false,
        lazyPlay: () -> kotlin.Unit = {}
    ) {
        // Held in a nullable var so the deferred play runs at most once, after which it is set to
        // null.
        var pendingPlay: (() -> kotlin.Unit)? = lazyPlay
        if (!isSoundEffectEnabled() && !forcePlay) {
            isInitialized = false
            return
        }
        // Only the first call loads samples; later calls do nothing, including not invoking
        // lazyPlay, which playSound accounts for.
        if (!isInitialized) {
            isInitialized = true
            getSoundPool().also { pool ->
                var hasLoaded = false
                buildSoundList().forEach {
                    // loadSoundFile is evaluated before the OR, so every entry is loaded even
                    // after one has succeeded.
                    hasLoaded =
                        loadSoundFile(pool, it.soundId, it.defaultResId, it.customFile) || hasLoaded
                }
                if (hasLoaded) {
                    // The listener fires per sample and replays only when the finished sample is
                    // the one requested.
                    pool.setOnLoadCompleteListener { _: SoundPool?, sampleId: Int, _: Int ->
                        if (pendingPlay != null && soundId != null && sampleId == soundIdMap[soundId]) {
                            pendingPlay?.invoke()
                            pendingPlay = null
                        }
                    }
                    // The requested type got no pool sample, such as type 3 without a custom file,
                    // so playing right away takes the MediaPlayer path.
                    if (soundId != null && soundIdMap.indexOfKey(soundId) < 0) {
                        pendingPlay?.invoke()
                        pendingPlay = null
                    }
                } else {
                    // Nothing was loaded, so no load callback will come, and the deferred play
                    // must run now.
                    pendingPlay?.invoke()
                    pendingPlay = null
                }
            }
        }
    }

    private fun loadSoundFile(
        pool: SoundPool,
        soundId: Int,
        defaultResId: Int?,
        customFile: File?
    ): Boolean {
        return when {
            // A custom file is used only if it exists and its length is below
            // TimeUtils.toBytes(1); a larger existing file fails both branches even with a default
            // resource, returns false, and is later played through MediaPlayer.
            customFile != null && customFile.exists() && customFile.length() < TimeUtils.toBytes(1) -> {
                soundIdMap[soundId] = pool.load(customFile.path, 1)
                true
            }
            (customFile == null || !customFile.exists()) && defaultResId != null -> {
                soundIdMap[soundId] = pool.load(LifeUpApplication.getLifeUpApplication(), defaultResId, 1)
                true
            }
            else -> false
        }
    }

    /**
     * Types 2, 4 and 5 share the timer_complete resource, while types 3 and 7 to 10 have no
     * bundled resource and can sound only from custom files.
     */
    private fun buildSoundList(): List<SoundData> = listOf(
        SoundData.createSoundData(0, R.raw.complete_task),
        SoundData.createSoundData(1, R.raw.coin_using),
        SoundData.createSoundData(2, R.raw.timer_complete),
        SoundData.createSoundData(4, R.raw.timer_complete),
        SoundData.createSoundData(5, R.raw.timer_complete),
        SoundData.createSoundData(3),
        SoundData.createSoundData(6, R.raw.achievement_unlocked),
        SoundData.createSoundData(7),
        SoundData.createSoundData(8),
        SoundData.createSoundData(9),
        SoundData.createSoundData(10),
    )
}
