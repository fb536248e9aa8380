/*
 * Sets microedition.platform to an Asha 501 before the host starts, so the menu builds four items
 * and a BACK command. The test opens item 1, returns with BACK, fires below the last item without
 * leaving the menu, then uses BACK on the menu to end the MIDlet.
 */
package com.dortavex.scrapper;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.util.MIDletSystemProperties;

/** Job 6 on an Asha 501: no Exit item, the BACK command goes back, then ends the MIDlet. */
public class AshaTest {

    @Test
    public void backCommandGoesBackThenExits() throws Exception {
        // Without this, the host would apply its own system properties and replace the platform
        // set next.
        MIDletSystemProperties.applyToJavaSystemProperties = false;
        System.setProperty("microedition.platform", "Nokia Asha 501");
        BallInHoleMidlet midlet = Emulator.start(Emulator.JAD);
        MenuCanvas menu = midlet.mainCanvas;
        Command back = (Command) Emulator.get(menu, "backCommand");
        assertEquals(4, Emulator.get(menu, "menuItemCount"));

        Emulator.keys(-2, -5);
        assertEquals(1, Emulator.get(menu, "screenState"));
        Emulator.display().commandAction(back, menu);
        // commandAction is called off the event thread, so settle waits for the event thread
        // before the state is read.
        Emulator.settle();
        assertEquals(0, Emulator.get(menu, "screenState"));

        // Three more downs move past the last of the four items, so fire there must leave
        // screenState at 0.
        Emulator.keys(-2, -2, -2, -5);
        assertEquals("fire on the ad below the last item", midlet, MIDletBridge.getCurrentMIDlet());
        assertEquals(0, Emulator.get(menu, "screenState"));

        Emulator.display().commandAction(back, menu);
        Emulator.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
