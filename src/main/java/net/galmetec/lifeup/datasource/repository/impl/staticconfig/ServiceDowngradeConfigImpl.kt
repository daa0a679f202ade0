package net.galmetec.lifeup.datasource.repository.impl.staticconfig

import androidx.annotation.Keep

/** The service downgrades of the server's config (InMemoryConfig.serviceDowngradeConfig); nothing in this build reads one. */
object ServiceDowngradeConfigImpl {
    @Keep
    class Config
}
