/*
 * Paints a white screen with centred black "Loading..." text and, while shown, polls ready every
 * 100 ms on a Timer thread, calling midlet.callMainCanvas once it is true.
 */
package com.dortavex.scrapper;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Shown while the game starts; once ready is set it hands on to the main menu.
public final class LoadingCanvas extends Canvas {

    /**
     * Volatile so that a value set on another thread is seen by the timer thread's poll.
     */
    public volatile boolean ready;
    private BallInHoleMidlet midlet;
    private Timer timer;

    public LoadingCanvas(BallInHoleMidlet midlet, boolean ready) {
        this.midlet = midlet;
        this.ready = ready;
        setFullScreenMode(true);
    }

    protected final void showNotify() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                if (ready) {
                    // Cancelling stops further 100 ms runs, so callMainCanvas is called only once
                    // per showNotify.
                    cancel();
                    midlet.callMainCanvas();
                }
            }
        }, 100L, 100L);
    }

    protected final void hideNotify() {
        // Each showNotify makes a new Timer, so cancelling here stops polling while hidden.
        timer.cancel();
    }

    protected final void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0);
        g.drawString("Loading...", getWidth() / 2, getHeight() / 2,
                Graphics.HCENTER | Graphics.BASELINE);
    }
}
