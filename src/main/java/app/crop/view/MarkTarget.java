/*
 * Contract for a marked on-screen element, exposing its bounds, rotation, scale and backing view.
 */
package app.crop.view;

import android.graphics.RectF;
import android.view.View;

public interface MarkTarget {
    RectF getBounds();
    float getRotation();
    float getScale();
    View getView();
}
