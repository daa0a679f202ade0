/*
 * Creates one ApiClient from the given config at construction and exposes it.
 */
package unnamed;

public class ClientHolder
{
    public final ApiClient client;

    public ClientHolder(ApiConfig config)
    {
        this.client = new ApiClient(config);
    }

    public ApiClient getClient()
    {
        return client;
    }
}
