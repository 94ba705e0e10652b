/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

/** A plain View: draws nothing and hands its touches to the director. */
public class CCGLSurfaceView extends View {

    public CCGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CCDirector.sharedDirector().dispatchTouch(event);
        return true;
    }
}
