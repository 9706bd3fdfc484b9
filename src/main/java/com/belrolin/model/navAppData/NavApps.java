/*
 * Pairs a text with an int image value; the two-argument constructor sets both, while the
 * no-argument constructor leaves them null and 0.
 */
package com.belrolin.model.navAppData;

public class NavApps {

    private String navAppText;
    private int navAppImage;

    public NavApps() {
    }

    public int getNavAppImage() {
        return navAppImage;
    }

    public String getNavAppText() {
        return navAppText;
    }

    public void setNavAppImage(int navAppImage) {
        this.navAppImage = navAppImage;
    }

    public void setNavAppText(String navAppText) {
        this.navAppText = navAppText;
    }

    public NavApps(String text, int image) {
        this.navAppText = text;
        this.navAppImage = image;
    }
}
