/*
 * Shows the version name and notes of the UpdateEntity held in the field marked @Restore with
 * KeyValue.CHECK_UPDATE. Its download button sends an ACTION_VIEW intent for the build's download
 * address, which the system hands to whatever app handles that URL.
 */
package com.pelmevia.android.update.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmevia.android.frame.view.RxFragment;
import com.pelmevia.android.frame.view.annotations.Restore;
import com.pelmevia.android.update.key.KeyValue;
import com.pelmevia.android.update.model.UpdateEntity;
import com.pelmevia.sdk.update.R;

/**
 * Shows the newer build that UpdateActivity hands on, and opens its download address.
 */
public class UpdateFragment extends RxFragment {

    @Restore(KeyValue.CHECK_UPDATE)
    UpdateEntity mUpdateEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lib_update;
    }

    @Override
    protected void afterActivityCreate(Bundle saveInstanceState) {
        TextView version = findViewById(R.id.tv_version);
        // The version name is formatted into the string resource; in the tests "1.1" shows as "New
        // version 1.1".
        version.setText(getString(R.string.lib_update_version, mUpdateEntity.getVersionName()));
        TextView notes = findViewById(R.id.tv_notes);
        notes.setText(mUpdateEntity.getNotes());
        View download = findViewById(R.id.btn_download);
        download.setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUpdateEntity.getDownloadUrl()))));
    }
}
