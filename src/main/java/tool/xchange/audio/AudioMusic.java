/*
 * Wraps Android MediaPlayer for music tracks, each made by createMusic and kept in a static list
 * so that volume and the global and activity pauses reach every live track. Preparation is
 * asynchronous, so play either starts the track at once or defers the start to the prepared
 * callback. A track starts only when its own pause flag, the global one and the activity one are
 * all clear. init(Activity) must run before an asset path is loaded.
 */
package tool.xchange.audio;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.util.Log;

import java.util.ArrayList;

public class AudioMusic
{
    private static final String TAG = "AudioMusic";

    static Activity gameActivity = null;
    static float globalVolume = 1.0f;
    static boolean globalPause = false;
    static boolean activityPause = false;

    /**
     * Holds every track from createMusic until removeMusic releases and drops it; the static
     * pause, resume and volume methods iterate over this list.
     */
    static ArrayList<AudioMusic> livingMusic = new ArrayList<AudioMusic>();

    /**
     * Stored so that tracks created later start at this volume through init(String), and applied
     * at once to the tracks already alive.
     */
    public static void setGlobalVolume( float volume )
    {
        globalVolume = volume;
        for ( AudioMusic m : livingMusic )
            m.setVolume( volume );
    }

    public void setVolume( float volume )
    {
        if ( null != mPlayer )
            mPlayer.setVolume( volume, volume );
    }

    public static void init(Activity a)
    {
        gameActivity = a;
    }

    public static AudioMusic createMusic( String path )
    {
        AudioMusic me = new AudioMusic();
        me.init( path );
        livingMusic.add( me );
        return me;
    }

    // release before delete
    public static void removeMusic( AudioMusic m )
    {
        int idx = livingMusic.indexOf( m );
        if ( idx > -1 )
        {
            // Release comes before removal so the player's native resources are freed; a track not
            // in the list is only logged.
            livingMusic.get( idx ).release();

            livingMusic.remove( idx );
        }
        else
            Log.d( TAG, "removeMusic: object not found!" );
    }

    void release()
    {
        if ( null != mPlayer )
            mPlayer.release();
        mPlayer = null;
    }

    void init( String path )
    {
        Log.d( TAG, "init: " + path );
        // Both flags are reset so a failed load leaves the track unplayable: play, stop, tryPause
        // and tryResume return early while isLegal is false.
        isLegal = false;
        isReady = false;

        if ( null == mPlayer )
            mPlayer = new MediaPlayer();
        mPlayer.setVolume( globalVolume, globalVolume );
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try
        {
            // absolute paths are files on disk, anything else is an asset
            if ( path.startsWith("/") )
            {
                mPlayer.setDataSource( path );
            }
            else
            {
                AssetFileDescriptor afd = gameActivity.getAssets().openFd(path);
                mPlayer.setDataSource( 
                    afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength() );
                afd.close();
            }

            mPlayer.prepareAsync();

            mPlayer.setOnPreparedListener( new OnPreparedListener() {
                public void onPrepared( MediaPlayer mediaPlayer ) {
                    isReady = true;
                }
            });

            isLegal = true;
        }
        catch( Exception e )
        {
            e.printStackTrace();
            Log.e( TAG, "error: " + e.getMessage(), e );
        }
    }

    public void play( final boolean isLoop )
    {
        if ( !isLegal  )
            return;

        isPause = false;

        mPlayer.setLooping( isLoop );
        if ( isReady )
        {
            // When paused, play only clears isPause and sets looping, so a later resumeAllMusic or
            // onActivityResume starts the track through tryResume.
            if ( globalPause || activityPause )
                return;
            mPlayer.start();
        }
        else
        {
            // start as soon as preparation finishes, unless paused meanwhile
            mPlayer.setOnPreparedListener( new OnPreparedListener() {
                public void onPrepared( MediaPlayer mediaPlayer ) {
                    isReady = true;
                    if ( !isPause && !globalPause && !activityPause )
                        mPlayer.start();
                }
            });
        }
    }

    public void stop()
    {
        if ( !isLegal )
            return;

        // Setting isPause keeps a prepared callback from a still-pending play from starting the
        // track.
        isPause = true;
        if( isReady )
        {
            // a stopped player must be prepared again before the next play
            mPlayer.stop();
            isReady = false;
            mPlayer.prepareAsync();
        }
    }

    public void tryPause()
    {
        // a prepared or stopped player that isn't playing can't be paused
        if ( !isLegal || !isReady || !mPlayer.isPlaying() )
            return;

        mPlayer.pause();
    }

    public void tryResume()
    {
        if ( !isLegal || !isReady )
            return;

        // Starts only when no pause flag remains; for example, after resumeAllMusic a track paused
        // by its own pause() stays silent.
        if ( !isPause && !globalPause && !activityPause )
            mPlayer.start();
    }

    public void pause()
    {
        isPause = true;
        tryPause();
    }

    public void resume()
    {
        isPause = false;
        tryResume();
    }

    public static void pauseAllMusic()
    {
        globalPause = true;
        for ( AudioMusic m : livingMusic )
            m.tryPause();
    }

    public static void resumeAllMusic()
    {
        globalPause = false;
        for ( AudioMusic m : livingMusic )
            m.tryResume();
    }

    public static void onActivityPause()
    {
        activityPause = true;
        for ( AudioMusic m : livingMusic )
            m.tryPause();
    }

    public static void onActivityResume()
    {
        activityPause = false;
        for ( AudioMusic m : livingMusic )
            m.tryResume();
    }

    MediaPlayer mPlayer = null;

    /**
     * Set by the prepared callback and cleared by stop; start and pause are called on the player
     * only while it is true.
     */
    boolean isReady = false;
    boolean isLegal = false;

    /**
     * The track's own pause request, set by pause and stop and cleared by play and resume.
     */
    public boolean isPause = false;
}
