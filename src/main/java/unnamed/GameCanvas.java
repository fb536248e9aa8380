/*
 * Full-screen canvas that shows a GameMenu's current frame image and turns taps, keys and commands
 * into opening the menu's URL or leaving the display. launch stores the MIDlet, builds and starts
 * the menu, and blocks on the shared lock until notifyWaiter releases it. paint centres the frame
 * image, first stretching it to the screen when it is taller than 100 pixels, and records the
 * bounds that pointerPressed tests. run either repaints every 50 ms forever or, when stopped,
 * plays the menu's steps while animating is set.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable, CommandListener {

    /**
     * Eager singleton. The private constructor caches the canvas size in the static fields that
     * launch passes to the menu.
     */
    private static GameCanvas instance = new GameCanvas();

    private static int screenWidth;
    private static int screenHeight;
    protected static MIDlet midlet;
    private GameMenu game;
    /**
     * launch waits on this monitor and notifyWaiter notifies it, so both must synchronize on this
     * same object.
     */
    private static Object lock = new Object();
    private int pointerX;
    private int pointerY;
    private Image frameImage;
    protected Vector results;
    private int imageWidth;
    private int imageHeight;
    private int offsetX;
    private int offsetY;
    private static boolean notified = false;
    static boolean stopped = false;
    static boolean animating = false;
    private int keyState ;

    private GameCanvas() {
        screenWidth = getWidth();
        screenHeight = getHeight();
    }

    /**
     * Returns null when anything throws or when the menu ends in a state other than 0 or 3.
     * Otherwise it returns the results vector, which is created here with capacity 2.
     */
    public static Vector launch(MIDlet libMidlet) {
        try {
            GameCanvas.midlet = libMidlet;
            getInstance().results = new Vector(2);
            stopped = false;
            getInstance().game=new GameMenu(GameCanvas.midlet,screenWidth,screenHeight);
            synchronized (lock) {
                // Starting inside the synchronized block means a notifyWaiter call from another
                // thread must wait until lock.wait releases the monitor, so that wake-up cannot be
                // lost.
                getInstance().game.start(false);
                try {
                    // An interrupt is only printed, and launch goes on to the state check.
                    lock.wait();
                } catch (Exception ie) {
                    ie.printStackTrace();
                }
            }

            if (getInstance().game.getState() != 0
                    && getInstance().game.getState() != 3) {
                return null;
            }

        } catch (Exception e) {
            return null;
        }

        return getInstance().results;
    }

    static GameCanvas getInstance() {
        if (instance != null) {
            return instance;
        }
        return instance = new GameCanvas();
    }

    /**
     * OK opens the URL and EXIT clears the display; other command types are ignored.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.OK) {
            launchUrl();
        } else if (c.getCommandType() == Command.EXIT) {
            exitGame();
        }
    }

    /**
     * Stops the animation loop and asks the platform to open the menu's URL. A true result from
     * platformRequest means the MIDlet must exit, so it is destroyed, and clearDisplay runs in
     * either case. A ConnectionNotFoundException is only printed.
     */
    private void launchUrl() {
        animating = false;
        String url = game.getUrl();

        try {
            if (midlet.platformRequest(url)) {
                midlet.notifyDestroyed();
            }
            clearDisplay();
        } catch (ConnectionNotFoundException cnfe) {
            cnfe.printStackTrace();
        }
    }

    private static void exitGame() {
        animating = false;
        Display.getDisplay(midlet).setCurrent(null);
    }

    /**
     * Wakes one thread waiting in launch; notify needs the lock's monitor, hence the synchronized
     * block.
     */
    protected static void notifyWaiter() {

        synchronized (lock) {
            try {
                lock.notify();
                notified = false;
            } catch (Exception ie) {
                ie.printStackTrace();
            }
        }

    }

    public final void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        repaint();
    }

    /**
     * Fills the whole screen light grey and draws the menu frame centred. With no frame image it
     * clears the display instead. The caller's clip is restored at the end, because the clip is
     * widened to the full screen here.
     */
    public final void paint(Graphics graphics) {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        graphics.setColor(0xF5F5F5);
        graphics.setClip(0, 0, getWidth(), getHeight());
        graphics.fillRect(0, 0, getWidth(), getHeight());
        if (null != getInstance().game) {
            getInstance().frameImage = getInstance().game.getFrameImage();
            if (null != getInstance().frameImage) {

                imageWidth = getInstance().frameImage.getWidth();
                imageHeight = getInstance().frameImage.getHeight();

                Image image;
                // Frames taller than 100 pixels are stretched to the full screen in two
                // nearest-neighbour passes, first columns and then rows, stepping through the
                // source in 16.16 fixed point.
                if (imageHeight > 100) {
                    // scale the image to the screen size, columns first, then rows
                    Image ii = getInstance().frameImage;
                    int srcw = ii.getWidth();
                    int srch = ii.getHeight();
                    Image tempw = Image.createImage(screenWidth, srch);
                    Graphics gw = tempw.getGraphics();
                    // dxw is the source width per screen column, and starting at half a step
                    // samples column centres. Example: srcw 120 and screenWidth 240 give dxw
                    // 32768, or 0.5, so screen columns 0 to 3 read source columns 0, 0, 1 and 1.
                    int dxw = (srcw << 16) / (screenWidth);
                    int fracw = dxw / 2;

                    for (int bb = 0; bb < screenWidth; bb++) {
                        int fw = fracw >> 16;
                        // A one-pixel clip, with the image drawn at bb - fw, copies exactly source
                        // column fw into screen column bb.
                        gw.setClip(bb, 0, 1, srch);
                        gw.drawImage(ii, bb - fw, 0, Graphics.LEFT | Graphics.TOP);
                        fracw += dxw;
                    }

                    Image temp = Image.createImage(screenWidth, screenHeight);
                    Graphics g = temp.getGraphics();
                    // The same sampling for rows, reading from the width-stretched image, so the
                    // result is screenWidth by screenHeight.
                    int dx = (srch << 16) / (screenHeight);
                    int frac = dx / 2;
                    for (int aa = 0; aa < screenHeight; aa++) {
                        int f = frac >> 16;
                        g.setClip(0, aa, screenWidth, 1);
                        g.drawImage(tempw, 0, aa - f, Graphics.LEFT | Graphics.TOP);
                        frac += dx;
                    }

                    image = temp;
                    imageWidth = image.getWidth();
                    imageHeight = image.getHeight();
                } else {
                    image = getInstance().frameImage;

                }
                // Kept for pointerPressed's hit test. Example: a 240-wide screen and a 100-wide
                // image give offsetX 70.
                offsetX = (screenWidth - imageWidth) / 2;
                offsetY = (screenHeight - imageHeight) / 2;

                graphics.drawImage(image, getWidth() >> 1, getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                clearDisplay();
            }

        }

        graphics.setClip(clipX, clipY, clipWidth, clipHeight);

    }

    /**
     * A tap inside the bounds recorded by the last paint, edges included, opens the URL, and any
     * tap repaints. Before any image has been painted the bounds are all zero, so only a tap at
     * (0,0) hits.
     */
    protected final void pointerPressed(int x, int y) {

        pointerX = x;
        pointerY = y;
        if (pointerX >= offsetX && pointerX <= (offsetX + imageWidth) && pointerY >= offsetY
                && pointerY <= (offsetY + imageHeight)) {
            launchUrl();

        }
        repaint();
    }

    protected final void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        repaint();
    }

    protected final void keyReleased(int keyCode) {

    }

    //key press call
    protected final void keyPressed(int select) {
        // keyState 1 makes FIRE open the URL, otherwise FIRE exits
        switch (getGameAction(select)) {
            // LEFT and RIGHT only choose between the two actions. keyState starts at 0, so FIRE
            // exits until RIGHT has been pressed.
            case Canvas.LEFT:
                keyState = 2;
                break;
            case Canvas.RIGHT:
                keyState = 1;
                break;
            case Canvas.FIRE:
                if (keyState == 1) {
                    launchUrl();
                } else {
                    exitGame();
                }
                break;
        }
        repaint();

    }

    private static void clearDisplay() {
        Display.getDisplay(midlet).setCurrent(null);
    }

    /**
     * When not stopped, it repaints about every 50 ms in an endless loop; the timed wait needs
     * this object's monitor.
     */
    public final void run() {

        if (!stopped) {

            while (true) {
                try {

                    repaint();
                    synchronized (this) {
                        this.wait(50);
                    }

                } catch (Exception ie) {
                    ie.printStackTrace();
                }
            }
        } else if (game != null && getInstance().game.getFrameImage() != null) {

            // animating is checked only after a full pass over the steps. Each step is run and
            // repainted, serviceRepaints finishes that paint, and then the thread sleeps for the
            // step's delay. launchUrl and exitGame clear the flag.
            while (animating) {

                int nFrames = game.steps.size();
                for (int i = 0; i < nFrames; i++) {
                    game.runStep(game.steps.step(i));

                    int waitTime = game.steps.delay(i);

                    repaint();
                    serviceRepaints();

                    try {
                        Thread.sleep(waitTime);
                    } catch (Exception e) {
                    }

                }

            }

        }
    }
}
