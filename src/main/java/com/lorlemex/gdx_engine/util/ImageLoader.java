/*
 * Shows a remote image in a scene2d Image, caching it as a CIM file in the app's external cache
 * directory, keyed by the URL's hash. A new thread first tries the cached file. If reading it
 * throws, the thread fetches the URL over HTTP, decodes it and writes it to the cache. Both paths
 * hand the pixmap to displayUIThread, which posts work to the render thread to round the corners
 * when asked, build a texture and set the drawable. A failed, cancelled or non-200 download leaves
 * the image as it was.
 */
package com.lorlemex.gdx_engine.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.lorlemex.gdx_engine.AndroidLauncher;
import com.mirator.utils.Analytics;

import java.io.File;

public class ImageLoader {

    private static String LOG = "ImageLoader";

    public static void display(final String url,  Image image,  float roundedRadiusInPieces ){
        new Thread( new Runnable() {
            @Override public void run() {

                // The name comes from String.hashCode, so two URLs with equal hashes share one
                // cache file, and a negative hash gives a name such as "-42.cim".
                String cacheFileName = url.hashCode()+".cim";
                try {
                    // A missing or unreadable cache file makes readCIM throw GdxRuntimeException,
                    // and the catch below treats that as a cache miss.
                    Pixmap pixmap = PixmapIO.readCIM(new FileHandle( new File( AndroidLauncher.getInstance().getExternalCacheDir()+File.separator+cacheFileName ) ) );
                    ImageLoader.displayUIThread( pixmap, image, roundedRadiusInPieces );
                } catch (GdxRuntimeException e) {
                    Net.HttpRequest httpRequest = new Net.HttpRequest( "GET" );
                    httpRequest.setUrl( url );
                    Gdx.net.sendHttpRequest( httpRequest, new Net.HttpResponseListener() {
                        public void handleHttpResponse(final Net.HttpResponse httpResponse) {
                            int statusCode = httpResponse.getStatus().getStatusCode();
                            if( statusCode != 200 ) {
                                Gdx.app.log(LOG, "An error ocurred since statusCode is not OK");
                                return;
                            }
                            byte[] result = httpResponse.getResult();
                            // Decodes the downloaded encoded image bytes into raw pixels.
                            Pixmap pixmap = new Pixmap(result, 0, result.length );

                            try{
                                PixmapIO.writeCIM(new FileHandle( new File( AndroidLauncher.getInstance().getExternalCacheDir()+File.separator+cacheFileName ) ), pixmap);
                            }catch (GdxRuntimeException e) {
                                // A failed cache write is only reported; the image is still
                                // displayed below.
                                Analytics.sendException( e );
                            }
                            ImageLoader.displayUIThread( pixmap, image, roundedRadiusInPieces );
                        }
                        @Override
                        public void failed(Throwable t) {}
                        @Override
                        public void cancelled() {}
                    } );
                }
            }
        }).start();
    }

    /**
     * Takes ownership of the pixmap, which is disposed on the render thread once its pixels are in
     * a texture.
     */
    private static void displayUIThread( final Pixmap pixmap, final Image image, final float roundedRadiusInPieces ){
        Gdx.app.postRunnable( new Runnable() {
            @Override
            public void run() {
                if( roundedRadiusInPieces > 0f ) {
                    makeRounded(pixmap, roundedRadiusInPieces);
                }
                // The texture holds its own copy of the pixels, which is why the pixmap can be
                // disposed on the next line.
                Texture texture = new Texture(pixmap);
                pixmap.dispose();
                image.setDrawable( new TextureRegionDrawable( new TextureRegion(texture) ) );
            }
        });
    }

    /**
     * Paints opaque white over the pixels outside a quarter circle in the bottom-right and
     * top-left corners, in y-down pixmap coordinates. The radius is the height times the fraction,
     * so height 100 and 0.1 give a radius of 10. Each corner's circle is centred at the inner
     * point (width-radius, height-radius) or (radius, radius).
     */
    public static void makeRounded(Pixmap pixmap, float roundedRadiusInPieces ) {
        int width = pixmap.getWidth();
        int height = pixmap.getHeight();
        int radius = (int) (height * roundedRadiusInPieces);
        Color c = new Color(-1);
        int colorTransparent = c.toIntBits();

        Pixmap.Blending blending = pixmap.getBlending();
        // With blending off, drawPixel overwrites the pixel instead of mixing with it. The
        // caller's blending mode is restored at the end.
        pixmap.setBlending( Pixmap.Blending.None );
        pixmap.setColor(1, 1, 1, 1f);
        float radiusSquared = radius*radius;

        int u0 = width - radius;
        for (int u = u0; u < width; u++) {
            int dx = u - u0;
            int dx2 = dx*dx;
            for (int v = height - radius; v < height; v++) {
                int dy = v - (height - radius);
                int dy2 = dy*dy;
                // With radius 10, the outer corner pixel has dx=9 and dy=9, and 162 > 100, so it
                // is painted. A pixel on the inner edge with dx=0 and dy=9 gives 81 ≤ 100 and is
                // kept.
                if( dx2 + dy2 > radiusSquared ){
                    pixmap.drawPixel(u, v);
                }
            }
        }

        int u1 = radius;
        for (int u = 0; u < u1; u++) {
            int dx = u - u1;
            int dx2 = dx*dx;
            for (int v = 0; v < radius ; v++) {
                int dy = v - radius;
                int dy2 = dy*dy;
                if( dx2 + dy2 > radiusSquared ){
                    pixmap.drawPixel(u, v);
                }
            }
        }
        pixmap.setBlending(blending);
    }
}
