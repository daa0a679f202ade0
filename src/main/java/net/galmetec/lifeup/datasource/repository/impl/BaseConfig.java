package net.galmetec.lifeup.datasource.repository.impl;

/** The base of the settings beans that the app reads from a JSON setting, such as PurchaseDesc. */
public class BaseConfig {
}
