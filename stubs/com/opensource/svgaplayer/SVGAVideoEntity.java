// Stand-in for SVGAPlayer: a parsed SVGA movie, holding only what timing and sizing need (view box, fps, frame count).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final double videoWidth;
    private final double videoHeight;
    private final int fps;
    private final int frames;

    SVGAVideoEntity(double videoWidth, double videoHeight, int fps, int frames) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.fps = fps;
        this.frames = frames;
    }

    public double getVideoWidth() {
        return videoWidth;
    }

    public double getVideoHeight() {
        return videoHeight;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    /** Frees what the movie holds; this stand-in keeps no images or sounds, so there is nothing to release. */
    public void clear() {
    }
}
