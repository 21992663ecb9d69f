/*
 * Qualifier annotation that tells injected dependencies of the same type apart by a string;
 * callers may set either name or value.
 */
package cn.edu.garmero.listen.config.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * 按名字区分同类型的依赖（如 RX_CACHE_DIR、LOG_INTERCEPTOR_QULIFIER）；name 与 value 两种写法都用到。
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigName {
	String name() default "";

	String value() default "";
}
