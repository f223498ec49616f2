/* Stand-in for the NES emulator engine's on-screen keypad: only where it sits. */
package com.androidemu;

public class VirtualKeypad {
    public boolean isTop;
}
