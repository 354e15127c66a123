package rw.afrikastream.afrikastream.util;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor writes GlideApp, GlideRequests and
 * GlideRequest beside it, and GeneratedAppGlideModuleImpl in com.bumptech.glide.
 */
@GlideModule
public final class AfrikaStreamGlideModule extends AppGlideModule {
}
