package cn.edu.garmero.listen.config.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Its generated API (GlideApp, GlideRequests, GlideRequest and
 * com.bumptech.glide.GeneratedAppGlideModuleImpl) is checked in, written in the annotation
 * processor's style, since the build runs no annotation processing.
 */
@GlideModule
public final class ListenGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
