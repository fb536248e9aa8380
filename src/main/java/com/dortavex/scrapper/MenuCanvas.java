/*
 * Draws the full-screen main menu and its three text screens, and turns key presses and taps into
 * navigation. screenState selects what paint draws: 0 the stack of image buttons, 1 the
 * disclaimer, 2 the scrolling instructions, 3 the credits, each followed by the ad overlay on top.
 * keyPressed is where selection and screen change; pointerPressed and commandAction map touches
 * and the back command onto its key codes. Starting the game and exiting are handed to
 * BallInHoleMidlet through its static midlet field.
 */
package com.dortavex.scrapper;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdView;
import smapps.AdViewListener;

import unnamed.GameScreen;
import unnamed.ImageUtils;

public final class MenuCanvas extends Canvas implements CommandListener, AdViewListener {

    public static boolean running = true;
    /**
     * 0 shows the menu, 1 the disclaimer, 2 the help text and 3 the credits; key code -7 returns
     * any other value to 0.
     */
    private int screenState = 0;
    private int lineGap = 5;
    /**
     * Y of the first menu button, chosen so the stack is centred vertically; drawMenu and
     * pointerPressed both start from it.
     */
    private int menuTop = 0;
    private int canvasHeight;
    private int canvasWidth;
    /**
     * Set to 4 in the constructor on the platform isNokiaAsha501 detects, which hides the fifth
     * button, the one whose activation calls midpStop.
     */
    private int menuItemCount = 5;
    /**
     * Index of the highlighted button; it can also be -1 or menuItemCount, when focus has moved
     * past the top or bottom of the stack to the ad overlay and no button is highlighted.
     */
    private int selectedItem = 0;
    /**
     * Y where disclaimer and credit lines start, centred for a block the height of helpLines.
     */
    private int textTop;
    private int sideAdWidth;
    private int buttonHeight;
    private int drawY;
    public Image menuBackground;
    private Image[] menuButtonsNormal;
    private Image[] menuButtonsSelected;
    private ScrollText scrollText;
    private Command backCommand;
    private Image splashImage;
    private AdView adOverlay;
    private static Image topAdImage;
    private static Image bottomAdImage;
    private Image button1Image;
    private Image button2Image;
    private Image backImage;
    /**
     * Only its length, five, is read in this class, to compute textTop.
     */
    private String[] helpLines = {
        "Control helicopter by navigation",
        "keys (up , down , left , right).Avoid",
        "collision with monsters and enemies",
        " objectThe deeper you go in the",
        " tunner the more you score."
    };
    private String[] disclaimerLines = {
        "This game is developed purely for fun",
        "by Play Works"
    };
    private String[] creditLines = {
        "",
        "",
        "Developed By", "Play Works"
    };
    private Font menuFont;

    public MenuCanvas() {
        String[] menuItems = {"Start", "Disclaimer", "Help", "About", "Exit"};
        menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        setFullScreenMode(true);

        this.canvasHeight = getHeight();
        this.canvasWidth = getWidth();
        // A single try covers every image load, so an IOException at any resource skips all loads
        // after it.
        try {
            int bw = ImageUtils.percent(canvasWidth, 90);
            int bh = ImageUtils.percent(canvasHeight, 10);
            this.sideAdWidth = ImageUtils.percent(getWidth(), 20);
            this.buttonHeight = ImageUtils.percent(getHeight(), 12);
            adOverlay = AdView.create(BallInHoleMidlet.midlet, canvasWidth, canvasHeight, this, this, BallInHoleMidlet.adCheckStatus);
            backImage = Image.createImage("/game/back.png");
            // The back image is half of sideAdWidth wide and bh high; pointerPressed uses its size
            // for the back-tap box.
            backImage = ImageUtils.scaleImage(backImage, sideAdWidth / 2,
                    bh);
            scrollText = new ScrollText();
            // The help area spans the width less 10 and the height left between the overlay's top
            // and bottom bands; it is sized before setText because the wrapping reads this width.
            scrollText.setSize(canvasWidth - 10,
                    (canvasHeight - (adOverlay.getTopHeight() + adOverlay.getBottomHeight())));
            scrollText.setOffset(5, adOverlay.getTopHeight() + 5);
            scrollText.setText(GameStrings.instructions);

            button1Image = Image.createImage("/game/Button_1.png");
            button1Image = ImageUtils.scaleImage(button1Image,
                    ImageUtils.percent(canvasWidth, 90),
                    ImageUtils.percent(canvasHeight, 10));
            button2Image = Image.createImage("/game/Button_2.png");
            button2Image = ImageUtils.scaleImage(button2Image,
                    bw, bh);
            topAdImage = Image.createImage("/defaultAdd/topadd.png");
            topAdImage = ImageUtils.scaleImage(topAdImage,
                    canvasWidth - 40, bh);

            bottomAdImage = Image.createImage("/defaultAdd/bottamad.png");
            bottomAdImage = ImageUtils.scaleImage(bottomAdImage,
                    canvasWidth - 40, bh);

            menuBackground = Image.createImage("/game/menubackground.png");
            menuBackground = ImageUtils.scaleImage(menuBackground,
                    canvasWidth, canvasHeight);

            splashImage = Image.createImage("/splash/Splash.png");
            splashImage = ImageUtils.scaleImage(splashImage,
                    canvasWidth, canvasHeight);

            menuButtonsNormal = new Image[5];
            menuButtonsNormal[0] = Image.createImage("/game/menubutton1_1.png");
            menuButtonsNormal[0] = ImageUtils.scaleImage(menuButtonsNormal[0],
                    2 * canvasWidth / 3,
                    buttonHeight);
            System.out.println("loading images");
            menuButtonsNormal[1] = Image.createImage("/game/menubutton2_1.png");
            menuButtonsNormal[1] = ImageUtils.scaleImage(menuButtonsNormal[1],
                    2 * canvasWidth / 3,
                    buttonHeight);

            menuButtonsNormal[2] = Image.createImage("/game/menubutton3_1.png");
            menuButtonsNormal[2] = ImageUtils.scaleImage(menuButtonsNormal[2],
                    2 * canvasWidth / 3,
                    buttonHeight);

            menuButtonsNormal[3] = Image.createImage("/game/menubutton4_1.png");
            menuButtonsNormal[3] = ImageUtils.scaleImage(menuButtonsNormal[3],
                    2 * canvasWidth / 3,
                    buttonHeight);

            menuButtonsNormal[4] = Image.createImage("/game/menubutton5_1.png");
            menuButtonsNormal[4] = ImageUtils.scaleImage(menuButtonsNormal[4],
                    2 * canvasWidth / 3,
                    buttonHeight);

            menuButtonsSelected = new Image[5];
            menuButtonsSelected[0] = Image.createImage("/game/menubutton1_2.png");
            menuButtonsSelected[0] = ImageUtils.scaleImage(menuButtonsSelected[0],
                    2 * canvasWidth / 3,
                    buttonHeight);
            System.out.println("loading images222");
            menuButtonsSelected[1] = Image.createImage("/game/menubutton2_2.png");
            menuButtonsSelected[1] = ImageUtils.scaleImage(menuButtonsSelected[1],
                    2 * canvasWidth / 3,
                    buttonHeight);

            menuButtonsSelected[2] = Image.createImage("/game/menubutton3_2.png");
            menuButtonsSelected[2] = ImageUtils.scaleImage(menuButtonsSelected[2],
                    2 * canvasWidth / 3,
                    buttonHeight);

            menuButtonsSelected[3] = Image.createImage("/game/menubutton4_2.png");
            menuButtonsSelected[3] = ImageUtils.scaleImage(menuButtonsSelected[3],
                    2 * canvasWidth / 3,
                    buttonHeight);

            menuButtonsSelected[4] = Image.createImage("/game/menubutton5_2.png");
            menuButtonsSelected[4] = ImageUtils.scaleImage(menuButtonsSelected[4],
                    2 * canvasWidth / 3,
                    buttonHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only on this platform does the canvas get a BACK command, handled in commandAction, in
        // place of the drawn back image.
        if (BallInHoleMidlet.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }
        if (BallInHoleMidlet.isNokiaAsha501()) {
            menuItemCount = 4;
        } else {
            menuItemCount = 5;
        }
        String disclaimer = "This game is developed purely for fun by " + AppInfo.vendor;
        // The disclaimer built from AppInfo.vendor replaces the fixed disclaimerLines, wrapped by
        // ImageUtils.wrapText to the width less 10.
        disclaimerLines = ImageUtils.wrapText(disclaimer, menuFont, canvasWidth - 10);
        creditLines[0] = AppInfo.appName;
        creditLines[1] = AppInfo.appVersion;
        // Centres the button stack: with a 320-pixel canvas, 38-pixel buttons and 5 items, menuTop
        // is (320 - 190) / 2 = 65.
        menuTop = (canvasHeight - menuButtonsSelected[1].getHeight() * menuItemCount) / 2;
        // Same centring for text: 5 help lines of a 13-pixel font on a 320-pixel canvas give
        // textTop = (320 - 65) / 2 = 127.
        textTop = (canvasHeight - menuFont.getHeight() * helpLines.length) / 2;
    }

    protected final void paint(Graphics g) {
        System.out.println("value of screeeeeeeeeeeeeeeeeeeeeeen" + screenState);
        // The white fill clears the previous frame before the chosen screen is drawn.
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        g.setFont(menuFont);
        if (screenState == 0) {
            System.out.println("drawing menu");
            drawMenu(g);
        }
        if (screenState == 1) {
            drawDisclaimer(g);
        } else if (screenState == 2) {
            drawHelp(g);
        } else if (screenState == 3) {
            g.drawImage(splashImage, canvasWidth / 2,
                    canvasHeight / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
            drawCredits(g);
        }
        // Painted last on every screen so the ad overlay stays on top of the content.
        adOverlay.paint(g, 0, 0);
    }

    private void drawMenu(Graphics g) {
        g.drawImage(splashImage, canvasWidth / 2,
                canvasHeight / 2,
                Graphics.HCENTER | Graphics.VCENTER);
        System.out.println("splash image");
        drawY = menuTop;
        System.out.println("ycord  " + drawY);

        // menuBackground is scaled to the canvas size in the constructor and drawn after the
        // splash, at the top-left corner.
        g.drawImage(menuBackground, 0, 0, 0);
        // Buttons are stacked without gaps, each advanced by the selected image's height;
        // pointerPressed repeats this layout for its hit test, so both must change together.
        for (int i = 0; i < menuItemCount; i++) {
            if (i == selectedItem) {
                g.drawImage(menuButtonsSelected[i], canvasWidth / 2, drawY,
                        Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawImage(menuButtonsNormal[i], canvasWidth / 2, drawY,
                        Graphics.HCENTER | Graphics.TOP);
            }
            drawY += menuButtonsSelected[i].getHeight();
        }

    }

    protected final void pointerPressed(int x, int y) {
        int selected;
        if (screenState == 0) {
            selected = -1;
            int ycord = menuTop;
            for (int i = 0; i < menuItemCount; i++) {
                // The hit box mirrors drawMenu: each button is centred horizontally, its edges are
                // excluded, and ycord steps by each button's height.
                if (x > canvasWidth / 2 - menuButtonsSelected[i].getWidth() / 2
                        && x < canvasWidth / 2 + menuButtonsSelected[i].getWidth() / 2
                        && y > ycord
                        && y < ycord + menuButtonsSelected[i].getHeight()) {
                    selected = i;
                    break;
                }
                ycord += menuButtonsSelected[i].getHeight();
            }
            if (selected != -1) {
                // A tap on the already highlighted button activates it through key code -5; a tap
                // on another button only highlights it.
                if (selectedItem == selected) {
                    keyPressed(-5);
                }
                selectedItem = selected;
            }
        } else if (screenState != 0 && !BallInHoleMidlet.isNokiaAsha501()) {
            // Off the menu, a tap in the back image's box at the bottom-right corner returns to
            // the menu through key code -7 and returns early, since keyPressed already forwards to
            // the overlay and repaints.
            if (y > canvasHeight - backImage.getHeight()
                    && y < canvasHeight) {
                if (x > canvasWidth - backImage.getWidth()
                        && x < canvasWidth) {
                    keyPressed(-7);
                    return;
                }
            }
        }
        // Taps not consumed above, every menu tap included, also reach the ad overlay.
        adOverlay.pointerPressed(x, y);
        repaint();
    }

    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            // Code -2 moves the highlight down; past the last button, selectedItem becomes
            // menuItemCount, so no button is highlighted, and the overlay gets setFocus(false,
            // true). On the text screens it only moves overlay focus and does not scroll the help
            // text.
            case -2:
                if (screenState == 0) {
                    if (selectedItem < menuItemCount - 1 && (screenState == 0)) {
                        selectedItem++;
                        adOverlay.setFocus(false, false);
                    } else if (selectedItem == menuItemCount - 1) {
                        selectedItem = menuItemCount;
                        adOverlay.setFocus(false, true);

                    }
                } else if (screenState == 1
                        || screenState == 2
                        || screenState == 3) {
                    adOverlay.setFocus(false, true);
                }
                System.out.println("top add height" + adOverlay.getTopHeight());
                break;

            case -1:
                // Code -1 moves the highlight up; from the first button it drops to -1 and the
                // overlay gets setFocus(true, false).
                if (screenState == 0) {
                    if (selectedItem > 0 && (screenState == 0)) {
                        selectedItem--;
                        adOverlay.setFocus(false, false);
                    } else {
                        selectedItem = -1;
                        adOverlay.setFocus(true, false);
                    }
                } else if (screenState == 1
                        || screenState == 2
                        || screenState == 3) {
                    adOverlay.setFocus(true, false);
                }
                break;

            case -7:
                if (screenState != 0) {
                    screenState = 0;
                }
                break;

            // Code -5 acts only on the menu; with selectedItem at -1 or menuItemCount nothing
            // happens.
            case -5:
                if (screenState == 0) {
                    if (selectedItem == 0) {
                        // The game screen is shown and its timer started; screenState stays 0, so
                        // this canvas shows its menu when displayed again.
                        BallInHoleMidlet.midlet.callGameCanvas();
                        GameScreen.instance.startTimer();
                        screenState = 0;
                    } else if (selectedItem == 1) {
                        screenState = 1;
                    } else if (selectedItem == 2) {
                        screenState = 2;
                    } else if (selectedItem == 3) {
                        screenState = 3;
                    } else if (selectedItem == 4 && menuItemCount == 5) {
                        BallInHoleMidlet.midlet.midpStop();
                    }
                }
                break;

            default:
                break;

        }
        // Every key code, handled above or not, is also passed to the ad overlay before the
        // repaint.
        adOverlay.keyPressed(keyCode);
        repaint();
    }

    private void drawDisclaimer(Graphics g) {
        g.drawImage(splashImage, canvasWidth / 2,
                canvasHeight / 2,
                Graphics.HCENTER | Graphics.VCENTER);
        drawBackground(g);
        if (!BallInHoleMidlet.isNokiaAsha501()) {
            drawBackImage(g);
        }
        // Lines are drawn from textTop + lineGap and step by font height plus lineGap, 18 pixels
        // for a 13-pixel font.
        int ycord = textTop;
        g.setColor(0);
        for (byte i = 0; i < disclaimerLines.length; i++) {
            g.drawString(disclaimerLines[i],
                    canvasWidth / 2,
                    ycord + lineGap,
                    Graphics.HCENTER | Graphics.TOP);
            ycord += menuFont.getHeight() + lineGap;
        }
    }

    private void drawHelp(Graphics g) {
        try {
            g.drawImage(splashImage, canvasWidth / 2,
                    canvasHeight / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
            drawBackground(g);
            if (!BallInHoleMidlet.isNokiaAsha501()) {
                drawBackImage(g);
            }
            scrollText.render(g);
            // render leaves the clip at the help view's box, so the clip is reset to the full
            // canvas before the overlay is painted.
            g.setClip(0, 0, canvasWidth, canvasHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawCredits(Graphics g) {
        g.drawImage(splashImage, canvasWidth / 2,
                canvasHeight / 2,
                Graphics.HCENTER | Graphics.VCENTER);
        drawBackground(g);
        if (!BallInHoleMidlet.isNokiaAsha501()) {
            drawBackImage(g);
        }
        g.setColor(0);
        int ycord = textTop;
        // The first two credit lines are AppInfo's name and version, set in the constructor.
        for (byte i = 0; i < creditLines.length; i++) {
            g.drawString(creditLines[i],
                    canvasWidth / 2, ycord + lineGap,
                    Graphics.HCENTER | Graphics.TOP);
            ycord += menuFont.getHeight() + lineGap;
        }
    }

    public final void drawBackImage(Graphics g) {

        // BOTTOM | LEFT at x = width - image width and y = height puts the image in the
        // bottom-right corner, the box pointerPressed tests.
        g.drawImage(backImage, getWidth() - backImage.getWidth(),
                getHeight(), Graphics.BOTTOM | Graphics.LEFT);
    }

    private void drawBackground(Graphics g) {
        g.setColor(0xffffff);
        g.drawImage(menuBackground, 0, 0, 0);
    }

    public final void onAdState(int adnetwork) {
    }

    public final void refresh() {
        repaint();
    }

    public final void commandAction(Command cmd, Displayable disp) {
        // The BACK command exits through midpStop from the menu and acts like key code -7
        // elsewhere.
        if (cmd == backCommand) {
            if (screenState == 0) {
                BallInHoleMidlet.midlet.midpStop();
            } else {
                keyPressed(-7);
            }
        }
    }
}
