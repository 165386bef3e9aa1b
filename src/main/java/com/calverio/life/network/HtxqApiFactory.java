/*
 * Enum singleton holding one lazily created HtxqApi proxy: the first getApi call builds it from
 * the shared Retrofit instance in RetrofitClient, and later calls return that same object.
 */
package com.calverio.life.network;

import com.calverio.life.network.init.RetrofitClient;

public enum HtxqApiFactory {

    INSTANCE;
    private static HtxqApi htxqApi;

    public static HtxqApi getApi() {
        if (htxqApi == null) {
            htxqApi = RetrofitClient.INSTANCE.getRetrofit().create(HtxqApi.class);
        }

        return htxqApi;
    }
}
