package e.a.a;

import android.content.res.Resources;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.DrawableWrapper;

import java.io.IOException;

/**
 * Stand-in for the GIF library's animated drawable under its shrunk name (its native decoder
 * does not load on the JVM): the framework's ImageDecoder decodes the GIF resource.
 */
public class c_2 extends DrawableWrapper {

    public c_2(Resources resources, int id) throws IOException {
        super(ImageDecoder.decodeDrawable(ImageDecoder.createSource(resources, id)));
    }

    /**
     * Starts the animation; the framework's decoder has no speed to set.
     */
    public void a(float speed) {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }
}
