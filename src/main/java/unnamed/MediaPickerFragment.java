/*
 * Lets the user pick an audio document, stores its URI in the configuration action of the host
 * activity, and shows a readable title for it. A click on the pick row opens the system document
 * picker with request code 101. The result handler saves the URI string as the subtitle and a
 * title read from the media metadata, then updates the row text. The play row posts the player's
 * play task for the stored path, and onPause queues the stop task whenever a media player exists.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.os.HandlerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;

public class MediaPickerFragment extends BaseFragment2
    implements ListItemViewHolder.OnItemClickListener {
    public AdBannerContainer pickButton;
    public AdBannerContainer okButton;
    public MusicNoty config;
    public String path;
    @Override
    public void onViewStateRestored( @Nullable Bundle savedInstanceState ) {
        super.onViewStateRestored( savedInstanceState );
        // The host context has to be a ConfigActionWnd whose action is a MusicNoty, or these casts
        // throw.
        this.config = (MusicNoty) ((ConfigActionWnd)getContext()).action;
        this.path = this.config.subtitle;
        pickButton.setText3( this.config.getFullText() );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        switch (requestCode ) {
            // Code 100 takes the same path as 101, except that it does not try to keep the URI
            // permission.
            case 100:
            case 101:
                if ( data != null && resultCode == Activity.RESULT_OK ) {
                    if ( requestCode == 101 ) {
                        final Context ctx = getContext();
                        if ( data.getData() != null ) {
                            try {
                                // Only the read grant is kept from the result flags. Any failure
                                // to take a persistable permission is ignored, so the URI is
                                // stored anyway.
                                final int takeFlags = data.getFlags()
                                        & Intent.FLAG_GRANT_READ_URI_PERMISSION;
                                ctx.getContentResolver().takePersistableUriPermission( data.getData(),
                                        takeFlags );
                            } catch ( Throwable ignore ) {
                            }
                        }
                    }

                    this.path = data.getDataString();
                    // A result without a data string is saved as an empty path, which then gives
                    // an empty title below.
                    if ( this.path == null ) this.path = "";
                    this.config.subtitle = this.path;
                    String fullText = this.path;
                    if ( !TextUtils.isEmpty( fullText ) ) {
                        Uri uri = Uri.parse( fullText );
                        final CoreApp app = CoreApp.InstanceHolder.getInstance();
                        fullText = null;
                        MediaMetadataRetriever mm = null;
                        try {
                            mm = new MediaMetadataRetriever();
                            // The data source is set through the application context. The
                            // retriever is released in the finally block on success and on
                            // failure.
                            mm.setDataSource(app, uri);

                            fullText = mm.extractMetadata( MediaMetadataRetriever.METADATA_KEY_TITLE );
                        } catch ( Throwable ex ) {
                            // If the media cannot be read, the URI string itself becomes the
                            // title.
                            fullText = uri.toString();
                        } finally {
                            if ( mm != null ) {
                                try {
                                    mm.release();
                                } catch ( Throwable ignore ) {
                                }
                            }
                        }

                        // A file that opens but has no title tag also falls back to the stored
                        // path, so a title is left empty only when the path is empty.
                        if ( TextUtils.isEmpty( fullText ) ) fullText = path;
                    }

                    this.config.title = fullText;
                    pickButton.setText3( this.config.getFullText() );
                }
                break;
            default:
                super.onActivityResult( requestCode, resultCode, data );
        }
    }

    @Override
    public void onPause() {
        final MusicPlayer player = MusicPlayer.InstanceHolder.INSTANCE;
        if ( player.mediaPlayer != null ) {
            final MusicPlayer.PlayerGroup controller = player.players;
            final BooleanFlag handler = BooleanFlag.DISABLED;
            final MusicStopper stopTask = controller.musicStopper;
            // Any queued copy of the stop task is removed first and then it is posted again, so
            // only one stop request is left queued for each pause.
            handler.removeCallbacks( stopTask );
            handler.post( stopTask );
        }
        super.onPause();
    }

    @Override
    public void onItemClick( ListItemViewHolder holder ) {
        final Context ctx = getContext();
        if ( ctx == null ) return;
        // The rows are told apart by identity against the two fields set in onCreateView.
        if ( holder == pickButton ) {
            try {
                final Intent intent = new Intent( Intent.ACTION_OPEN_DOCUMENT );
                intent.addCategory( Intent.CATEGORY_OPENABLE );
                intent.putExtra( "android.intent.extra.LOCAL_ONLY", true );
                intent.setType( "audio/*" );
                // Request code 101 sends the result to the branch of onActivityResult that keeps
                // the read permission.
                startActivityForResult( intent, 101, null );
            } catch ( Exception ex ) {
                // If the picker cannot be launched, a not-supported message is shown in its place.
                MessageDialogFragment.showFor( this, null, getString( R.string.not_supported ) );
            }
        } else if ( holder == okButton ) {
            final String path = this.path;
            if ( !TextUtils.isEmpty( path ) ) {
                final MusicPlayer player = MusicPlayer.InstanceHolder.INSTANCE;
                if ( !TextUtils.isEmpty( path ) ) {
                    final MusicPlayer.PlayerGroup controller = player.players;
                    // Posts the player's play task with no delay, using the stored path as the
                    // token of the message.
                    HandlerCompat.postDelayed( BooleanFlag.DISABLED.handler, controller.musicPlayer, path, 0L );
                }
            }

        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {
        FragmentActivity ctx = getActivity();
        LifecycleOwner lco = getViewLifecycleOwner();
        // View Holders
        final FocusableLinearLayout parent = new FocusableLinearLayout( ctx );
        {
            // select sound
            AdBannerContainer holder = new AdBannerContainer( ctx, lco, parent );
            holder.setTitle( getString( R.string.select_sound ) );
            holder.setClickListener( this );
            pickButton = holder;
            // play button
            holder = new AdBannerContainer( ctx, lco, parent );
            holder.setText3( getString( R.string.play ) );
            // The play row starts out hidden; setting it visible is left to other code.
            holder.setVisible( false );
            holder.setClickListener( this );
            holder.showDivider();
            okButton = holder;
        }
        return parent;
    }

}
