/*
 * Supplies render views that ignore the player's scale requests and always centre-crop.
 */
package com.lemon.google.video;

import android.content.Context;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Render views for the full-screen pages: the picture is scaled to fill the page and cropped at
 * the edges, whatever scale type the player asks for.
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    /**
     * Plain factory method that returns a new instance on every call.
     */
    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TextureRenderView(context) {
            @Override
            public void setScaleType(int scaleType) {
                // The requested scaleType is discarded: any value becomes
                // SCREEN_SCALE_CENTER_CROP, so the picture fills the view and its edges are cut.
                super.setScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP);
            }
        };
    }
}
