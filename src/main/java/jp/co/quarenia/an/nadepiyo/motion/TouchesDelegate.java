/*
 * Callback contract for the four touch phases, each handed the raw Android MotionEvent.
 */
package jp.co.quarenia.an.nadepiyo.motion;

import android.view.MotionEvent;

public interface TouchesDelegate {
    void touchesBegan(MotionEvent event);

    void touchesMoved(MotionEvent event);

    void touchesEnded(MotionEvent event);

    void touchesCancelled(MotionEvent event);
}
