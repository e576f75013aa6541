/*
 * Screen for an available update: once created, it hands the Update singleton's current entity to
 * UpdateFragment, shown in the layout's container view.
 */
package com.pelmevia.android.update.view;

import android.os.Bundle;

import com.pelmevia.android.update.Update;
import com.pelmevia.android.update.key.KeyValue;
import com.pelmevia.app.AbsActivity;
import com.pelmevia.sdk.update.R;

public class UpdateActivity extends AbsActivity{

    protected int getLayoutId() {
        return R.layout.activity_lib_update;
    }

    @Override
    protected void afterActivityCreate(Bundle savedInstanceState) {
        // The super call runs first so the base activity finishes its setup before the fragment is
        // started.
        super.afterActivityCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KeyValue.CHECK_UPDATE, Update.getInstance().getUpdateEntity());
        start(UpdateFragment.class, R.id.fr_container, bundle);
    }
}
