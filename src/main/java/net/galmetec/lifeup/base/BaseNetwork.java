package net.galmetec.lifeup.base;

import org.jetbrains.annotations.NotNull;

import unnamed.NetworkProvider;
import unnamed.RetrofitClient;

public class BaseNetwork {

    @NotNull
    public final RetrofitClient retrofit;

    /**
     * The field is final, so each instance keeps the client created here.
     */
    public BaseNetwork() {
        retrofit= NetworkProvider.DEFAULT.createRetrofit();
    }

    @NotNull
    public RetrofitClient getRetrofit() {
        return retrofit;
    }
}
