package com.quarilor.images;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. From it Glide's annotation processor generates GlideApp, GlideRequests and
 * GlideRequest in this package, which ImageLoader uses. Written in Java so that javac can run the
 * processor before kotlinc compiles the Kotlin sources that use the generated classes.
 */
@GlideModule
public final class QuarilorGlideModule extends AppGlideModule {
}
