package com.ea.pqrs;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

/**
 * The MIDlet that the host starts: it shows the splash (GameCanvas), which calls back
 * onSplashFinished() and startGame() once it has run and unlocked the library.
 */
public class pqrsmidlet extends MIDlet {
    private boolean started = false;
    private GameCanvas splash = null;

    protected void startApp() {
        if (started) {
            return;
        }
        started = true;
        splash = new GameCanvas(this);
        // The splash counts its time only while it is shown: start it once the host has shown it.
        Display.getDisplay(this).callSerially(new Runnable() {
            public void run() {
                splash.startThread();
            }
        });
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void onSplashFinished() {
        splash = null;
    }

    public void startGame() {
        // The game proper would start here; it is not part of this code.
    }
}
