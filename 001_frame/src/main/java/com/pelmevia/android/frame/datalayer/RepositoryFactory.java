/*
 * Declares create, which gives a Repository for a class. It also holds two provider instances,
 * created once and shared through the interface.
 */
package com.pelmevia.android.frame.datalayer;

import com.pelmevia.android.frame.datalayer.provider.ActiveAndroidProvider;
import com.pelmevia.android.frame.datalayer.provider.RetrofitProvider;

public interface RepositoryFactory {

    RetrofitProvider RETROFIT = new RetrofitProvider();
    ActiveAndroidProvider ACTIVEANDROID = new ActiveAndroidProvider();

    <T> Repository create(Class<T> of);
}
