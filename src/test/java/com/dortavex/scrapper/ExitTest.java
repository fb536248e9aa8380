package com.dortavex.scrapper;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 6: Exit from the menu ends the MIDlet through the ad session (IOF "No"). */
public class ExitTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        BallInHoleMidlet midlet = Emulator.start(Emulator.JAD);
        // Four downs from the first item reach Exit, the fifth item.
        Emulator.keys(-2, -2, -2, -2);
        // Pressed without settle, since the MIDlet may end before the event thread can answer.
        Emulator.display().keyPressed(-5);
        Emulator.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
