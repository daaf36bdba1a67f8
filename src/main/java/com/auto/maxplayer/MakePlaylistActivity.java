/*
 * Asks for a playlist name and returns it. OK trims the text and, if anything remains, returns
 * RESULT_OK with the name under EXTRA_ALBUM_TITLE and closes. An empty or blank name only shows a
 * toast and keeps the screen open. Cancel returns RESULT_CANCELED and closes.
 */
package com.auto.maxplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Asks for the name of a new playlist and hands it back as EXTRA_ALBUM_TITLE.
 */
public class MakePlaylistActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_playlist);
        final EditText name = findViewById(R.id.titleEdit);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a name of only spaces, such as " ", counts as empty.
                String title = name.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(MakePlaylistActivity.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("EXTRA_ALBUM_TITLE", title));
                    finish();
                }
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
