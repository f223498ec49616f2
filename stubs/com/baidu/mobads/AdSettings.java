/* Stand-in for the banner ad SDK's settings: nothing is sent. */
package com.baidu.mobads;

public class AdSettings {
    public static void setKey(String[] keys) {
    }
}
