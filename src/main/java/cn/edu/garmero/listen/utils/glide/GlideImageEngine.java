package cn.edu.garmero.listen.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.f_2;
import com.bumptech.glide.request.g;
import com.zhihu.matisse.a.a_2;

/**
 * All four loaders build their requests on f_2.c(context); keep the two placeholder overloads
 * identical so both entry points render alike.
 */
public class GlideImageEngine implements a_2 {

    @Override
    public void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        f_2.c(context).j().b(uri).b(new g().c(resize, resize).h(placeholder).E()).a(imageView);
    }

    @Override
    public void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        f_2.c(context).j().b(uri).b(new g().c(resize, resize).h(placeholder).E()).a(imageView);
    }

    @Override
    public void a(Context context, int resize, int maxSize, ImageView imageView, Uri uri) {
        f_2.c(context).b(uri).b(new g().c(resize, maxSize).c(Priority.HIGH).C()).a(imageView);
    }

    @Override
    public void b(Context context, int resize, int maxSize, ImageView imageView, Uri uri) {
        f_2.c(context).i().b(uri).b(new g().c(resize, maxSize).c(Priority.HIGH).C()).a(imageView);
    }

    @Override
    public boolean a() {
        return true;
    }
}
