/*
 * Builds a database-backed Repository from a class that lists model types. with must supply the
 * Context first, because create passes mContext to a new ActiveAndroid.Proxy, registers the listed
 * models on it and initializes it before wrapping it.
 */
package com.pelmevia.android.frame.datalayer.provider;

import android.content.Context;

import com.pelmevia.android.database.activeandroid.ActiveAndroid;
import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.frame.datalayer.Repository;
import com.pelmevia.android.frame.datalayer.RepositoryFactory;

import java.util.List;

public class ActiveAndroidProvider implements RepositoryFactory {

    Context mContext;

    public ActiveAndroidProvider with(Context context) {
        mContext = context;
        return this;
    }

    @Override
    public <T> Repository create(Class<T> apiClass) {
        // Returns null when apiClass is not a ModelApis or cannot be instantiated reflectively,
        // which needs an accessible no-argument constructor.
        if (ModelApis.class.isAssignableFrom(apiClass)) {
            try {
                ModelApis apis = (ModelApis) apiClass.newInstance();
                ActiveAndroid.Proxy proxy = new ActiveAndroid.Proxy(mContext);
                proxy.addModelClasses(apis.list());
                proxy.initialize();
                return new Repository<>(proxy);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public interface ModelApis {

        List<Class<? extends Model>> list();

    }

}
