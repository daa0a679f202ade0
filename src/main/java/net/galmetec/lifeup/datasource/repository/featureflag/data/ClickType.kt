package net.galmetec.lifeup.datasource.repository.featureflag.data

import androidx.annotation.Keep

/** What a tap on a custom about button (CustomAboutButtonConfig) does with its content, a link: open it in the browser or in the app's web page. */
@Keep
enum class ClickType {
    BROWSER,
    WEB_VIEW
}
