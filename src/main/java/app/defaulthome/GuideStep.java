/*
 * Holds four resource ids for one guide item: a tip icon and text, and a description icon and
 * text. A value of 0 means unset. The two-argument constructor leaves both description ids at 0,
 * and GuideBuilder skips any id that is not above 0.
 */
package app.defaulthome;

public class GuideStep {

    private int tipIcon;
    private int tipText;

    private int desIcon;
    private int desText;

    public GuideStep(int tipIcon, int tipText) {
        this.tipIcon = tipIcon;
        this.tipText = tipText;
        this.desIcon = 0;
        this.desText = 0;
    }

    public GuideStep(int tipIcon, int tipText, int desIcon, int desText) {
        this.tipIcon = tipIcon;
        this.tipText = tipText;
        this.desIcon = desIcon;
        this.desText = desText;
    }

    public int getTipIcon() {
        return tipIcon;
    }

    public void setTipIcon(int tipIcon) {
        this.tipIcon = tipIcon;
    }

    public int getTipText() {
        return tipText;
    }

    public void setTipText(int tipText) {
        this.tipText = tipText;
    }

    public int getDesIcon() {
        return desIcon;
    }

    public void setDesIcon(int desIcon) {
        this.desIcon = desIcon;
    }

    public int getDesText() {
        return desText;
    }

    public void setDesText(int desText) {
        this.desText = desText;
    }
}
