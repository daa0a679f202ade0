package net.galmetec.lifeup.ui.mvvm.backupsetting

import android.os.Bundle
import net.galmetec.lifeup.base.BaseActivity
import net.galmetec.lifeup.mvp.mvvm.backupsetting.WebDavFragment

/** The WebDAV backup settings, opened from the backup screen: it shows the WebDAV fragment. */
class BackupSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, WebDavFragment())
                .commit()
        }
    }
}
