/*
 * Makes one holder per view on the first getHolder call. surfaceChanged fires only when the
 * laid-out size differs from the last one. After a detach clears the frame, the next layout
 * reports creation again.
 */
package com.garvelix.cameramasterpro.stubs;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the display surface, on Robolectric's ShadowSurfaceView. Its holder has a valid
 * Surface and, as the platform does, calls surfaceCreated and then surfaceChanged with the view's
 * size once the view is laid out, and surfaceDestroyed when the view is detached.
 */
@Implements(SurfaceView.class)
public class SurfaceViewStandIn extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;

    private Holder holder;

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        if (this.holder == null) {
            this.holder = new Holder();
            this.view.addOnLayoutChangeListener(this.holder);
            this.view.addOnAttachStateChangeListener(this.holder);
        }
        return this.holder;
    }

    private static class Holder extends FakeSurfaceHolder
            implements View.OnLayoutChangeListener, View.OnAttachStateChangeListener {

        private final Surface surface = new Surface(new SurfaceTexture(0));

        private final Rect frame = new Rect();

        private boolean created;

        @Override
        public Surface getSurface() {
            return this.surface;
        }

        @Override
        public Rect getSurfaceFrame() {
            return this.frame;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (!this.created) {
                this.created = true;
                for (Callback callback : getCallbacks()) {
                    callback.surfaceCreated(this);
                }
            }
            if (this.frame.width() != right - left || this.frame.height() != bottom - top) {
                this.frame.set(0, 0, right - left, bottom - top);
                emitSurfaceChanged(PixelFormat.OPAQUE, right - left, bottom - top);
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (this.created) {
                this.created = false;
                this.frame.setEmpty();
                for (Callback callback : getCallbacks()) {
                    callback.surfaceDestroyed(this);
                }
            }
        }
    }
}
