/*
 * Plays a MIDI resource through the media API. The first play creates the player, realizes and
 * prefetches it, sets volume 100 and a loop count of -1 (loop indefinitely), then starts it. Later
 * calls just start the existing player again. stop closes and drops the player, so the next play
 * rebuilds it and starts from the beginning.
 */
package CMain;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer
{
    private String resourcePath;
    private short loopCount;
    private byte volume;
    private Player player;

    public MidiPlayer(String resourcePath, int priority, int flags)
    {
        this.resourcePath = resourcePath;
        this.loopCount = -1;
        this.volume = 100;
    }

    public final void play()
    {
        if (this.player == null)
        {
            if (this.player != null)
            {
                stop();
            }
            try
            {
                this.player = Manager.createPlayer( getClass().getResourceAsStream(resourcePath), "audio/midi");
                if (player.getState() != Player.REALIZED)
                    player.realize();
                if (player.getState() != Player.PREFETCHED)
                {
                    player.prefetch();
                }
                VolumeControl vc = (VolumeControl)player.getControl("VolumeControl");
                vc.setLevel(volume);
                player.setLoopCount(loopCount);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // If creation failed there is nothing to start. If a later step failed, the player
                // already exists and start is still tried.
                if (player == null) return;
            }
        }

        try
        {
            player.start();
        }
        catch (MediaException e)
        {
            e.printStackTrace();
        }
    }

    public final void stop()
    {
        try
        {
            if (null == player) return;

            player.stop();
            player.close();
            player = null;
            System.gc();
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        }
    }
}
