/*
 * Entry point of the MIDlet: it keeps a static instance, and on its first startApp it sets
 * GameState.frameDelayMillis to 40 and languageIndex to 0, starts a thread running the canvas, and
 * shows that canvas. destroyApp clears the canvas's running flag and removes it from the display.
 */
package CMain;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GMidlet extends MIDlet
{
    private static GMidlet midlet;
    private MainCanvas canvas = new MainCanvas();
    private Thread gameThread;
    private Display display;

    /**
     * Returns the instance the platform created, if any, because the constructor records itself.
     */
    public static GMidlet getInstance()
    {
        return midlet != null ? midlet : (midlet = new GMidlet());
    }

    public GMidlet()
    {
        midlet = this;
    }

    protected void startApp()
    {
        // startApp runs again when a paused MIDlet resumes; the game loop and its screen carry on
        if (gameThread != null) return;
        gameThread = new Thread(canvas);
        GameState.frameDelayMillis = 40;
        GameState.languageIndex = 0;
        gameThread.start();
        display = Display.getDisplay(this);
        display.setCurrent(canvas);
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean b)
    {
        canvas.running = false;
        display.setCurrent(null);
    }
}
