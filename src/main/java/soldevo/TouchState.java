/*
 * Mutable holder for one touch element's index, scale, x and y offsets, and its locked, enabled
 * and visible flags, with plain getters and setters and no range checks.
 */
package soldevo;

class TouchState {
    private int index;
    /**
     * Scale is stored exactly as given; nothing here keeps it positive or non-zero.
     */
    private double scale;
    private double offsetY;
    private double offsetX;
    private boolean locked;
    private boolean enabled;
    private boolean visible;

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public int getIndex() {
        return index;
    }

    public double getScale() {
        return scale;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * The parameters take offsetY before offsetX, the reverse of the getter order, so positional
     * calls can swap the two silently; no value is validated.
     */
    public TouchState(int index, double scale, double offsetY, double offsetX, boolean locked, boolean enabled, boolean visible) {
        this.index = index;
        this.scale = scale;
        this.offsetY = offsetY;
        this.offsetX = offsetX;
        this.locked = locked;
        this.enabled = enabled;
        this.visible = visible;
    }

}
