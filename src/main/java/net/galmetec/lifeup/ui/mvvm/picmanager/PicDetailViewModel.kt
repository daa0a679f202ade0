/*
 * Keeps the picture files of one directory as a StateFlow for a detail screen. setDirName has to
 * be called first: it stores the directory and runs the first load. Each delete goes through
 * CoroutineUtils.runSuspend and then reloads from disk, so the flow follows what is really on
 * disk. Selection is kept as a mutable flag on each item.
 */
package net.galmetec.lifeup.ui.mvvm.picmanager

import android.annotation.SuppressLint

import java.io.File

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.base.coroutine.CoroutineUtils

import unnamed.AppLogger
import unnamed.CallerTag
import unnamed.CloseUtil
import unnamed.LogLevel
import unnamed.LogTags
import unnamed.Selectable

class PicDetailViewModel : BaseViewModel() {
    private var dirName: String = ""
    private val picFiles = MutableStateFlow<List<PicFile>>(arrayListOf())
    val picFilesFlow: StateFlow<List<PicFile>> = picFiles

    data class PicFile(
        val file: File,
        override var isSelected: Boolean = false,
    ) : Selectable

    suspend fun deleteItem(item: PicFile) {
        CoroutineUtils.runSuspend {
            item.file.delete()
            loadFiles()
        }
    }

    /**
     * The results of delete() are not checked, so a file that could not be removed shows up again
     * after the reload.
     */
    suspend fun deleteItems(deleteList: List<PicFile>) {
        CoroutineUtils.runSuspend {
            deleteList.forEach {
                it.file.delete()
            }
            loadFiles()
        }
    }

    @SuppressLint("WrongConstant")
    private fun loadFiles() {
        // When listFiles() returns null, the previous list stays as it is and is not cleared.
        val files = CloseUtil.getDir(dirName)?.listFiles()
        if (files != null) {
            // This drops subdirectories and the .nomedia marker, then puts the newest files first.
            files.filter {
                it.isFile && it.name != ".nomedia"
            }.sortedByDescending {
                it.lastModified()
            }.map {
                PicFile(it)
            }.toMutableList().let {
                picFiles.value = it
            }
        }
    }

    fun deselectAll() {
        // The copy is shallow, so the PicFile objects already emitted are changed too.
        val files = ArrayList(picFiles.value).map {
            it.isSelected = false
            it
        }
        // The items were changed in place, so emit an empty list first to make collectors see a change.
        val value = ArrayList<PicFile>()
        picFiles.value = value
        picFiles.value = files
    }

    fun setDirName(fileName: String) {
        val level = LogLevel.DEBUG
        val tag = LogTags.tagOf(LogTags.ownerOf(this))
        val priority = LogTags.toPriority(level)
        val logger = AppLogger.get()
        if (logger.isLoggable(priority)) {
            logger.log(priority, tag ?: CallerTag.of(this), "updateDirName $fileName")
        }
        // The directory is assigned before the load because loadFiles reads it.
        this.dirName = fileName
        loadFiles()
    }
}
