/*
 * Keeps one gesture's state in its fields from event to event. ACTION_DOWN and each one-finger
 * move store the last point. A second finger stores the starting distance, angle, scale and
 * rotation, and later two-finger moves set scale and rotation relative to those. Every event is
 * copied, mapped through the view's matrix, and the copy is recycled at the end. Returning true
 * claims the whole gesture, so the view gets all of its moves.
 */
package telvitia.peacock.photoframes.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view that it is set on: one finger drags it, two fingers scale it by pinching and
 * rotate it by turning.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY, startDistance, startAngle, startScale, startRotation;
    private boolean dragging;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Points are taken in the parent's space, which the view's own move, scale and rotation
        // leave in place.
        MotionEvent event = MotionEvent.obtain(motionEvent);
        event.transform(view.getMatrix());

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                startAngle = angle(event);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                // Clearing dragging keeps the first move after the two-finger phase from being
                // applied as a jump.
                dragging = false;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays picks the drag up at its next move.
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Example: fingers 50 apart at the start and 100 apart now, with startScale 1,
                    // give scale 2; an angle that goes from 0 to 90 degrees adds 90 to the start
                    // rotation.
                    float scale = startScale * distance(event) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(event) - startAngle);
                    break;
                }
                // The first one-finger move after dragging was cleared only records its point, so
                // the view doesn't jump by the gap between the fingers.
                if (dragging) {
                    // Example: last point (10, 10) and a move to (40, 30) add 30 and 20 to the
                    // translation.
                    view.setTranslationX(view.getTranslationX() + event.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getY() - lastY);
                }
                // falls through: the next drag step starts here

            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                break;
        }
        event.recycle();
        return true;
    }

    private float distance(MotionEvent event) {
        // Only pointer indexes 0 and 1 are used; any further finger is ignored.
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private float angle(MotionEvent event) {
        // atan2 gives the angle of the line from pointer 0 to pointer 1, here converted to degrees
        // between -180 and 180.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
