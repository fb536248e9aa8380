/*
 * Holds the gameplay instructions that MenuCanvas wraps with ScrollText and shows on its help
 * screen.
 */
package com.dortavex.scrapper;

public final class GameStrings {

    public static String instructions = "Player is free to move everywhere and has the motto to shift the green "
            + "ball and move it to the home but be careful with the green ball it can be boon and "
            + "might be bane i.e it may make your path or it may obstacle your path. once all the "
            + "green balls are homed player needs to be homed to complete the levels.";
}
