/*
 * Holds the pair of drawable resource ids for one shape: thumbId is shown in the list and frmId is
 * the frame. Both are set once in the constructor and are only read after that.
 */
package telvitia.peacock.photoframes.Model;

/**
 * One entry of the shape list: the drawable shown in the list and the drawable used as the frame.
 */
public class ShapeModel {

    private int thumbId;
    private int frmId;

    public ShapeModel(int thumbId, int frmId) {
        this.thumbId = thumbId;
        this.frmId = frmId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public int getFrmId() {
        return frmId;
    }
}
