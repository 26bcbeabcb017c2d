// Stand-in for SVGAPlayer 2.6 (com.opensource.svgaplayer, not served by Maven Central): a loaded animation (its bytes; frames
// are not decoded here, 1 s at 20 fps is assumed).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] data;
    private int fps = 20;
    private int frames = 20;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }
}
