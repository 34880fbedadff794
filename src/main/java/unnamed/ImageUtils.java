/*
 * Pixel helpers for MIDP images, each building a new image from an ARGB array. One replaces every
 * pixel's alpha. One resizes by sampling single columns, then single rows, through one-pixel
 * clips. One rotates about the centre by mapping each destination pixel back to a clamped source
 * pixel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtils {

    private ImageUtils() {
    }
    
    /**
     * Builds a copy of the sprite with every pixel given the alpha value in the top byte.
     */
    public static Image createTransparentImage(String spriteName, int alpha) {
        int[] argb = new int[ImageCache.getInstance().getImage(spriteName).getWidth() * ImageCache.getInstance().getImage(spriteName).getHeight()];
        ImageCache.getInstance().getImage(spriteName).getRGB(argb, 0, ImageCache.getInstance().getImage(spriteName).getWidth(), 0, 0, ImageCache.getInstance().getImage(spriteName).getWidth(), ImageCache.getInstance().getImage(spriteName).getHeight());
        for (int k = 0; k < argb.length; k++) {
            // Only the low 8 bits of alpha survive the shift and mask, and the source alpha is
            // dropped, so alpha 0x80 makes every pixel half-opaque with its original colour,
            // including pixels that were fully transparent.
            argb[k] = ((alpha << 0x18) & 0xFF000000) | (argb[k] & 0x00FFFFFF);
        }
        return Image.createRGBImage(argb, ImageCache.getInstance().getImage(spriteName).getWidth(), ImageCache.getInstance().getImage(spriteName).getHeight(), true);
    }
    
    /**
     * Scales an image to the given size by copying single columns and rows of the source.
     */
    public static Image scaleImage(Image img, int w, int h, boolean maintainRatio) {
        int iw = img.getWidth();
        int ih = img.getHeight();

        //Horizontál skálázás
        Image img2 = img;
        if (iw != w) {
            // sw is the source step per output column in 16.16 fixed point, and starting xb at
            // half a step samples each column's middle. For example, iw 100 and w 50 give a step
            // of 2.0, so output columns take source columns 1, 3, 5 and so on.
            int sw = (iw << 16) / w;

            img2 = Image.createImage(w, ih);
            Graphics g = img2.getGraphics();
            int xb = sw / 2;
            for (int i2 = 0; i2 < w; i2++) {
                g.setClip(i2, 0, 1, ih);
                // Drawing the whole image shifted left by xb>>16 under a one-column clip copies
                // exactly source column xb>>16 into column i2.
                g.drawImage(img, i2 - xb / 65536, 0, Graphics.TOP | Graphics.LEFT);                
                xb += sw;
            }
        }

        //Vertikális skálázás
        Image img3 = img2;
        if (ih != h) {
            int sh = (ih << 16) / h; // if sh = 2.0, then every second line will carried over
            img3 = Image.createImage(w, h);
            Graphics g = img3.getGraphics();
            int yb = sh / 2;
            for (int j2 = 0; j2 < h; j2++) {
                g.setClip(0, j2, w, 1);
                g.drawImage(img2, 0, j2 - yb / 65536, Graphics.TOP | Graphics.LEFT);
                yb += sh;
            }
        }
        int[] src = new int[w * h];        
        img3.getRGB(src, 0, img3.getWidth(), 0, 0, img3.getWidth(), img3.getHeight());
        for (int i = 0; i < src.length; i++) {
            int a = (src[i] & 0x00FFFFFF) >> 24;
            if (a > 250) {
                src[i] = 0x00000000;
            }
        }
        Image result = Image.createRGBImage(src, img3.getWidth(), img3.getHeight(), true);
        return result;
    }
    
    private static final int rotationOffset = FixedMath.divide(205887, FixedMath.fromInt(180));
    private static final int rotationScale = FixedMath.fromInt(256);
    
    public static Image rotateImage(Image sprite, int angle) {
        int w = sprite.getWidth();
        int h = sprite.getHeight();
        int[] argb = new int[w * h];
        sprite.getRGB(argb, 0, w, 0, 0, w, h);
        
        // Rotálunk
        int[] dst = new int[w * h];
        // sina and cosa are the sine and cosine scaled by 256, so the coordinates below carry 8
        // fractional bits and >> 8 yields whole pixels.
        int angleFx = FixedMath.multiply(FixedMath.fromInt(angle), rotationOffset);
        int sina = FixedMath.toInt(FixedMath.multiply(rotationScale, FixedMath.sin(angleFx)));
        int cosa = FixedMath.toInt(FixedMath.multiply(rotationScale, FixedMath.cos(angleFx)));
        int y = -(h >> 1);
        for (int k = 0; k < h; k++) {
            int base = k * w;
            // At angle 0, sina is 0 and cosa is 256, so x starts at 0 and sy at k*256, and each
            // row copies through unchanged.
            int x = y * sina - (w >> 1) * cosa + (w >> 1 << 8);
            int sy = y * cosa + (w >> 1) * sina + (h >> 1 << 8);
            y++;
            for (int col = 0; col < w; col++) {
                int px = x >> 8;
                int py = sy >> 8;
                // Source points outside the image are clamped to the nearest edge pixel, so
                // corners exposed by rotation repeat edge colours.
                if (px < 0) {
                    px = 0;
                }
                if (py < 0) {
                    py = 0;
                }
                if (px > w - 1) {
                    px = w - 1;
                }
                if (py > h - 1) {
                    py = h - 1;
                }
                px += py * w;
                dst[base] = argb[px];
                x += cosa;
                sy -= sina;
                base++;
            }
        }
        
        return Image.createRGBImage(dst, w, h, true);
    }
}
