/*
 * Lets the user pick a playlist and moves the Track passed in the EXTRA_TRACK intent extra into
 * it. onCreate reads the track, requests an interstitial ad that is shown as soon as it loads,
 * wires the buttons and calls initList. initList attaches the adapter and starts loader 12345 over
 * MyProvider.PLAYLIST_URI. Tapping a row hands its playlist_name to addToPlaylist, which calls
 * MySql.moveToPlaylist on a new thread and posts the outcome back through the shared handler to
 * set the result and finish. New playlists are made in MakePlaylistActivity; onActivityResult
 * creates the returned name in the background and restarts the same loader so the list refreshes.
 */
package com.auto.maxplayer;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.auto.maxplayer.db.MyProvider;
import com.auto.maxplayer.db.MySql;
import com.auto.maxplayer.model.Track;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MoveToOtherPlaylistActivity extends Activity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener{
    protected static final int REQUEST_CREATE_PLAYLIST = 3340;
    private Track track;
    /**
     * Created on the main thread when the activity is constructed, so runnables posted from the
     * worker threads run their toasts, setResult, finish and loader restarts on the main looper.
     */
    private Handler handler = new Handler();

    protected CustomCursorAdapter adapter;
    private ListView list;
    private LinearLayout mPrompt;
    private ImageView mNew;
    private String mMediaType;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before setContentView, which is why this comes first.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        track = getIntent().getParcelableExtra("EXTRA_TRACK");
        // Returning here stops onCreate before track.getType() would dereference null.
        if(track==null) {
            finish();
            return;
        }
        mMediaType=track.getType();
        setContentView(R.layout.activity_move_to_other_playlist);
    	
    	interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
	    AdRequest adRequests = new AdRequest.Builder()
		   	 	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			    .addTestDevice("CC5F2C72DF2B356BBF0DA198")
		    .build();
	    interstitial.loadAd(adRequests);
	    // The ad is shown from the callback only once it has actually loaded; isLoaded guards
	    // against showing an ad that is not ready.
	    interstitial.setAdListener(new AdListener() {
	    	@Override
	    	public void onAdLoaded() {
	    		if(interstitial.isLoaded()) {
	    			interstitial.show();
	    		}
	    	}
	    });
        list = findViewById(R.id.grid);
        mPrompt=findViewById(R.id.promptSec);
        Button cancel=findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        mNew=findViewById(R.id.newButton);
        mNew.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MoveToOtherPlaylistActivity.this, MakePlaylistActivity.class);
				startActivityForResult(intent, REQUEST_CREATE_PLAYLIST);
			}
		});
        initList();
    }
    
    /**
     * The adapter starts with no cursor, so the list stays empty until onLoadFinished swaps in the
     * playlist cursor. Each row's playlist_name column is bound to R.id.title.
     */
    private void initList() {
        String[] uiBindFrom = { "playlist_name" };
        int[] uiBindTo = { R.id.title };
        adapter = new CustomCursorAdapter(this,
                R.layout.row_add_to_playlist, null, uiBindFrom, uiBindTo, 0);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {

                // For a cursor adapter, getItemAtPosition returns the shared cursor already moved
                // to that row, so reading playlist_name yields the tapped playlist.
                Cursor c = (Cursor) parent.getItemAtPosition(position);
                if (c != null) {
	                String playlistName = c
	                        .getString(c.getColumnIndex("playlist_name"));
                	addToPlaylist(playlistName);
                }
            }
        });

        // Loader id 12345 must match the id used by restartLoader in onActivityResult so that the
        // same query is rerun.
        getLoaderManager().initLoader(12345, null, this);
	}
    
    /**
     * The database move runs off the main thread. On success it shows a toast naming the track and
     * playlist and sets RESULT_OK; otherwise it sets RESULT_CANCELED. The activity finishes in
     * both cases.
     */
    private void addToPlaylist(final String playlistName) {
    	new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean moved = MySql.moveToPlaylist(
	    		 			getApplicationContext(), track, playlistName);
				
	    		 handler.post(new Runnable() {					
					@Override
					public void run() {			
						if(moved) {
							Toast.makeText(MoveToOtherPlaylistActivity.this, track.getName() + " " + getResources().getString(R.string.moved_to_playlist)+ " "+playlistName, Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
						}else {
							setResult(RESULT_CANCELED);
						}
						finish();			
					}
				});
	    		
			}
		}).start();	
    }


	@Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = MyProvider.PLAYLIST_URI;
        // With a null projection, selection and sort order, the query asks for all columns of all
        // playlist rows in the provider's default order.
        return new CursorLoader(this, uri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor is ignored, so the adapter keeps whatever rows it already shows.
        if (adapter != null && data != null) {
        	adapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Swapping in null drops the adapter's reference before the loader closes the old cursor.
        if (adapter != null) {
        	adapter.swapCursor(null);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(resultCode, requestCode, data);
    	 // Only successful returns are handled. The new playlist's name comes from the
    	 // EXTRA_ALBUM_TITLE extra of the result intent.
    	 if (resultCode == RESULT_OK) {
    		switch (requestCode) {
        	case REQUEST_CREATE_PLAYLIST:
        		final Context activity = this;
        		final String name = data.getStringExtra("EXTRA_ALBUM_TITLE");
        		
        		new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						final boolean result = MySql.createPlaylist(getApplicationContext(), name);
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								if(result) {
					    			// Rerunning the query makes the newly created playlist appear
					    			// in the list.
					    			getLoaderManager().restartLoader(12345, null, MoveToOtherPlaylistActivity.this);
					    		}else {
					    			Toast.makeText(activity, R.string.playlist_created_fail, Toast.LENGTH_LONG).show();
					    		}
							}
						});
						
					}
				}).start();
        		
        		break;
        	}
    	 }
    }



    protected class CustomCursorAdapter extends SimpleCursorAdapter {

        public CustomCursorAdapter(Context context, int row, Cursor c,
                String[] uiBindFrom, int[] iBindTo, int flags) {
            super(context, row, c, uiBindFrom, iBindTo, flags);
            LayoutInflater.from(context).inflate(row, null);
        }

        @Override
        public void bindView(View v, Context context, Cursor c) {

            super.bindView(v, context, c);
        }

    }

	/**
	 * Cancel finishes without calling setResult, so the caller receives the default
	 * RESULT_CANCELED.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ok :
			
				addToPlaylist("");
			
			break;
		case R.id.cancel :
			finish();
			break;

		default:
			break;
		}
		
	}
}
