/*
 * Holds the Retrofit instance fetched from NetworkClient at construction, exposed both as a public
 * final field and through a getter.
 */
package net.galmetec.lifeup.base;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import unnamed.NetworkClient;

public class BaseNetwork {

    @NotNull
    public final Retrofit retrofit;

    public BaseNetwork() {
        retrofit= NetworkClient.getRetrofit();
    }

    @NotNull
    public Retrofit getRetrofit() {
        return retrofit;
    }
}
