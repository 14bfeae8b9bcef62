/*
 * Holds app-wide settings as public static fields that other classes read directly.
 */
package com.raldazo.player;

public class GFX {
    /**
     * Unlike the final constants below, this field and the next are not final, so any class can
     * reassign them at runtime.
     */
    public static String PACKAGE_NAME = "Y29tLm9yaWdpbmFsLnBsYXllcg==";
    public static String ONLINE_LINK = "500e3e442860f748a5b1ba4cd01eeae753bc9a56f7f4ee35260ec9a1c253d99b42c84a337c41bcf22d79b11511fbfc0fa261039533c1962bc173f6908755bb2b";

    // 📧 Contact email
    public static final String EMAIL_CONTACT = "contact@player-support.example";
    // 📧 ONESIGNAL
    public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID"; // PUSH NOTIFICATION
    // 📢 ADS
    public static final boolean ADS_ENABLED = true;

}
