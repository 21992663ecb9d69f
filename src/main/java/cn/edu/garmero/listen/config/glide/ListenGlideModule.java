package cn.edu.garmero.listen.config.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用的 Glide 模块: Glide 的注解处理器由它生成 GlideApp / GlideRequests / GlideRequest
 * (生成的类已放入源码树, 构建时不再运行注解处理)
 */
@GlideModule
public final class ListenGlideModule extends AppGlideModule {
}
