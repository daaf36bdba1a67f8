/*
 * Shows an action menu for one Track passed in the launching Intent: file details, share, rename,
 * delete, favorite toggling, moving to another playlist, and opening the category for the track's
 * channel. onCreate inflates the layout and calls init, which reads the Intent extras into fields
 * and attaches one click listener to each menu row. Several actions open another activity; others
 * show an AlertDialog whose confirm button runs a MySql call and then finishes this activity, so
 * the menu closes once the action is carried out. The track, favorite flag and playlist name set
 * in init are shared by every listener and dialog.
 */
package com.auto.maxplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.auto.maxplayer.app.MyApp;
import com.auto.maxplayer.db.MySql;
import com.auto.maxplayer.model.Track;
import com.auto.maxplayer.utils.MyImageUtil;
import com.auto.maxplayer.utils.MyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Menu screen for a single track; it keeps no state beyond the extras copied in init and closes
 * itself after most completed actions.
 */
public class MenuActivity extends Activity {
    /**
     * Clickable menu rows, one per action, looked up by id in init.
     */
    LinearLayout lininfo,linrename,lindelete,linshare,linfav,lingall,lintransfer;
    ImageView imgfav;
    /**
     * Message prefix for the remove-favorite dialog; the track name and " ?" are appended to it
     * when the dialog is built.
     */
    private String deleteBody;
    private Track mTrack;
    /**
     * True when the caller states the track is already a favorite; it is OR-ed with MyApp's own
     * favorite lookup, so either source can mark it.
     */
    private Boolean mIsFavorite;
    private Boolean mIsFromPlayer;
    private Boolean mIsFromLastView;
    /**
     * Playlist passed to MySql when removing or renaming the favorite entry; it comes straight
     * from the extra and may be null if the caller omitted it.
     */
    private String mPlaylistName;
    private MyImageUtil mMyImageUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // init reads the extras and wires the listeners, so it must run after setContentView or
        // findViewById would find no views.
        init();
    }

    private void init() {
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
        final Intent intent = getIntent();
        deleteBody = getString(R.string.dialog_delete_from_favorite_body);
        // Every listener dereferences mTrack, so the launching Intent is expected to carry
        // EXTRA_TRACK.
        mTrack = intent.getParcelableExtra("EXTRA_TRACK");
        mIsFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
        mIsFromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
        mIsFromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
        mPlaylistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");

        lininfo = findViewById(R.id.lininfo);
        linshare = findViewById(R.id.linshare);
        linrename = findViewById(R.id.linrename);
        lindelete = findViewById(R.id.lindelete);
        linfav  = findViewById(R.id.linfav);
        lintransfer  = findViewById(R.id.lintransfer);
        lingall = findViewById(R.id.lingall);
        imgfav = findViewById(R.id.imgfav);
        mTrack.getPath();

        // The same condition decides both the icon here and the click branch below, so the icon
        // matches what a tap will do.
        if (mIsFavorite || MyApp.getInstance().isFavorite(mTrack)) {
            imgfav.setImageResource(R.drawable.menu_favorite_hover);
        } else {
            imgfav.setImageResource(R.drawable.menu_favorite);
        }


        linfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // For a favorite, a tap asks to remove it; otherwise it opens the playlist picker
               // so the track can be added.
               if (mIsFavorite || MyApp.getInstance().isFavorite(mTrack)) {
                   removeFavorite(mTrack);
               }else{
                    // NEW_TASK with CLEAR_TOP reuses an existing MoveToPlaylistActivity, clearing
                    // anything above it, instead of stacking a new copy; this menu then closes.
                    startActivity(new Intent(MenuActivity.this,MoveToPlaylistActivity.class)
                            .putExtra("EXTRA_TRACK", mTrack).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
               }
            }
        });

        lintransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this, MoveToOtherPlaylistActivity.class)
                        .putExtra("EXTRA_TRACK", mTrack);
                // Request code 20 is the value onActivityResult checks, so the two numbers must
                // stay equal.
                startActivityForResult(intent, 20);
            }
        });

        lingall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Track track = new Track();
                track.setId(mTrack.getChannelTitle());
                track.setTitle(mTrack.getChannelTitle());
                track.setType("media");

                Intent intent = new Intent(MenuActivity.this, CategoryActivity.class)
                        .putExtra("EXTRA_TRACK", track);
                startActivity(intent);
                finish();
            }
        });

        lininfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              showInfo(mTrack.getName(), mTrack.getPath());
            }
        });

        linshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + mTrack.getPath()));
                // The chooser opens only when MyUtils reports that some app can handle the intent;
                // otherwise a toast is shown.
                if (MyUtils.isCanLaunchIntent(MenuActivity.this, shareIntent)) {
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
                } else {
                    Toast.makeText(MenuActivity.this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
                }
                // The menu closes in both branches, whether or not sharing could start.
                finish();
            }
        });

        linrename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editFavorite(mTrack);
            }
        });

        lindelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteMedia(mTrack.getName(), mTrack.getPath(), mTrack.getId());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the transfer screen tells listeners of
        // ACTION_UPDATE_MAIN_FAVORITE to refresh and closes the menu; a cancelled result keeps the
        // menu open.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
            finish();
        }
    }

    /**
     * Asks for confirmation before removing the track from the favorites of mPlaylistName.
     */
    private void removeFavorite(final Track  track){
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.dialog_delete_from_favorite_title);
        adb.setMessage(deleteBody + track.getName() + " ?");
        adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The database call runs on a plain background thread so the UI thread is not
                // blocked; finish runs straight away and does not wait for the delete to complete.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                   MySql.removeFavorite(getApplicationContext(), track,mPlaylistName);

                    }
                }).start();
                finish();
            }
        });


        adb.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = adb.create();
        alert.show();
    }

    /**
     * Shows a dialog with a text field prefilled with the track title, and on OK stores the
     * trimmed new title for this favorite entry.
     */
    private void editFavorite(final Track  track){
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_edit_video, null);
        final EditText inputTitle = view.findViewById(R.id.titleEdit);
        // If the title is null, title.length() throws; the catch swallows it, so the field stays
        // empty instead of the dialog failing.
        try {
            String title = track.getTitle();

            inputTitle.setText(title);
            // Places the cursor after the last character so typing appends to the existing title.
            inputTitle.setSelection(title.length());
        } catch (Exception ignored) {
        }

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.rename);
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Leading and trailing spaces are trimmed, so an input of only spaces counts as
                // empty.
                final String newTitle = inputTitle.getText().toString().trim();
                // With empty input no rename happens and the activity stays open; the dialog
                // itself still closes, since AlertDialog buttons dismiss by default.
                if (TextUtils.isEmpty(newTitle)) {
                    Toast.makeText(MenuActivity.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Like removeFavorite, the rename runs on a background thread while
                            // the activity finishes at once.
                            MySql.renameFavorite(getApplicationContext(), track, mPlaylistName, newTitle);
                        }
                    }).start();
                    finish();
                }
            }
        });
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.setView(view);
        alert.show();
    }

    /**
     * Confirms and then deletes the media item identified by id and file path, closing the menu
     * only when MySql.removeMedia reports success.
     */
    protected void deleteMedia(String title,final String data, final String id) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        String deleteTitle = getString(R.string.dialog_delete_from_media_title) + " ";
        adb.setTitle(deleteTitle);
        // The message repeats the title prefix, then shows the item title and, on a new line, the
        // full file path, so the user sees which file will be removed.
        adb.setMessage(deleteTitle + title + " ?\n" + data);
        final Activity activity = this;
        adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // This call runs on the UI thread inside the click handler; a false result and
                    // a thrown exception both end in the same toast and leave the menu open.
                    boolean result = MySql.removeMedia(activity, id, data);
                    if (result) {
                        finish();
                    } else {
                        Toast.makeText(activity,
                                R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity,
                            R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                }
            }
        });
        adb.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = adb.create();
        alert.show();
    }

    /**
     * Builds an HTML list of video and file properties for the path and shows it in a dialog; an
     * empty or null path returns without showing anything.
     */
    protected void showInfo(String title, final String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        StringBuilder sb = new StringBuilder();

        File file = new File(data);
        // Computed before the try so both the metadata path and the fallback can show it.
        final String fullPath = file.getAbsolutePath();

        MediaMetadataRetriever mRetriever = null;

        try {
            mRetriever = new MediaMetadataRetriever();
            // The retriever reads from the stream's file descriptor; once setDataSource returns,
            // the stream is closed. A missing or unreadable file throws here and goes to the
            // fallback.
            FileInputStream inputStream = new FileInputStream(file);
            mRetriever.setDataSource(inputStream.getFD());
            inputStream.close();

            // Each line is added only when a value was extracted, so audio-only or unknown formats
            // simply leave out width and height.
            String width = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if (!TextUtils.isEmpty(width)) {
                sb.append(MyUtils.getBoldString(this, R.string.video_width)).append(": ").append(width).append("<br>");
            }

            String height = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!TextUtils.isEmpty(height)) {
                sb.append(MyUtils.getBoldString(this, R.string.video_height)).append(": ").append(height).append("<br>");
            }

            try {
                // Duration comes back in milliseconds and is turned into whole seconds before
                // formatting, e.g. "95400" gives 95. A missing value makes Integer.valueOf throw,
                // and this inner catch leaves out only the duration line.
                String durationString = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int duration = Integer.valueOf(durationString);
                String durationAsString = MyUtils.secondsToString(duration / 1000);
                sb.append(MyUtils.getBoldString(this, R.string.duration)).append(": ").append(durationAsString).append("<br>");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A separate try, so a size failure drops only this line and the dialog is still
                // shown.
                String size = MyUtils.getFileSizeString(file.length());
                sb.append(MyUtils.getBoldString(this, R.string.size)).append(": ").append(size).append("<br>");
            } catch (Exception e) {
                e.printStackTrace();
            }

            String canRead;
            if (file.canRead()) {
                canRead = getString(R.string.yes);
            } else {
                canRead = getString(R.string.no);
            }
            sb.append(MyUtils.getBoldString(this, R.string.can_read)).append(": ").append(canRead).append("<br>");

            String canWrite;
            if (file.canWrite()) {
                canWrite = getString(R.string.yes);
            } else {
                canWrite = getString(R.string.no);
            }
            sb.append(MyUtils.getBoldString(this, R.string.can_write)).append(": ").append(canWrite).append("<br>");

            String canExecute;
            if (file.canExecute()) {
                canExecute = getString(R.string.yes);
            } else {
                canExecute = getString(R.string.no);
            }
            sb.append(MyUtils.getBoldString(this, R.string.can_execute)).append(": ").append(canExecute).append("<br>");

            Date d = new Date(file.lastModified());
            // Shows day, abbreviated month, four-digit year and 24-hour time in parentheses, using
            // the device locale.
            SimpleDateFormat formated = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
            sb.append(MyUtils.getBoldString(this, R.string.modified)).append(": ").append(formated.format(d)).append("<br>");

            if (!TextUtils.isEmpty(fullPath)) {
                sb.append(MyUtils.getBoldString(this, R.string.fullPath)).append(": ").append(fullPath).append("<br>");
            }

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title + "");
            // Html.fromHtml renders the bold labels and <br> breaks built above.
            builder.setMessage(Html.fromHtml(sb.toString()));
            builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // Closing the dialog also finishes the activity, returning from the menu in
                    // one step.
                    finish();
                }
            });
            builder.create().show();

        } catch (Exception e) {
            // Metadata could not be read: show only the plain file details
            e.printStackTrace();
            // Same file details as above minus width, height and duration; anything already
            // appended to sb before the failure stays in the message.
            try {
                String size = MyUtils.getFileSizeString(file.length());
                sb.append(MyUtils.getBoldString(this, R.string.size)).append(": ").append(size).append("<br>");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String canRead;
            if (file.canRead()) {
                canRead = getString(R.string.yes);
            } else {
                canRead = getString(R.string.no);
            }
            sb.append(MyUtils.getBoldString(this, R.string.can_read)).append(": ").append(canRead).append("<br>");

            String canWrite;
            if (file.canWrite()) {
                canWrite = getString(R.string.yes);
            } else {
                canWrite = getString(R.string.no);
            }
            sb.append(MyUtils.getBoldString(this, R.string.can_write)).append(": ").append(canWrite).append("<br>");

            String canExecute;
            if (file.canExecute()) {
                canExecute = getString(R.string.yes);
            } else {
                canExecute = getString(R.string.no);
            }
            sb.append(MyUtils.getBoldString(this, R.string.can_execute)).append(": ").append(canExecute).append("<br>");

            Date d = new Date(file.lastModified());
            SimpleDateFormat formated = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
            sb.append(MyUtils.getBoldString(this, R.string.modified)).append(": ").append(formated.format(d)).append("<br>");

            if (!TextUtils.isEmpty(fullPath)) {
                sb.append(MyUtils.getBoldString(this, R.string.fullPath)).append(": ").append(fullPath).append("<br>");
            }

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title + "");
            builder.setMessage(Html.fromHtml(sb.toString()));
            builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                // This Close button only dismisses the dialog, so the menu stays open.
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } finally {
            // Releasing frees the retriever's native resources on both success and failure;
            // mRetriever is null only when its constructor itself threw.
            if (mRetriever != null) {
                try {
                    mRetriever.release();
                    Log.i("mRetriever", "mRetriever release()");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Log.i("mRetriever", "mRetriever is null");
            }
        }
    }

}
