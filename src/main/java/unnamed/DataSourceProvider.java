/*
 * Interface for any object that can supply the shop data source.
 */
package unnamed;

public interface DataSourceProvider {
    ShopDataSource getDataSource();
}
