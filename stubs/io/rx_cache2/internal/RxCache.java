// Stand-in for RxCache (io.rx_cache2.internal.RxCache), which Maven Central does not serve.
// using(providers) gives a proxy whose methods hand the loader's data (first argument) through,
// keeping the last value per method and DynamicKey; an EvictProvider(true) or evictAll() drops it.
// When the loader fails and useExpiredDataIfLoaderNotAvailable is set, the kept value is served.
package io.rx_cache2.internal;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictProvider;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RxCache {
    private final boolean useExpired;
    private final Map<String, Object> store = new ConcurrentHashMap<>();

    private RxCache(boolean useExpired) {
        this.useExpired = useExpired;
    }

    @SuppressWarnings("unchecked")
    public <T> T using(Class<T> providers) {
        return (T) Proxy.newProxyInstance(providers.getClassLoader(), new Class<?>[]{providers}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                String key = method.getName();
                boolean evict = false;
                Observable<Object> loader = null;
                for (Object a : args == null ? new Object[0] : args) {
                    if (a instanceof DynamicKey) key += "$" + ((DynamicKey) a).getDynamicKey();
                    else if (a instanceof EvictProvider) evict = ((EvictProvider) a).evict();
                    else if (a instanceof Observable && loader == null) loader = (Observable<Object>) a;
                }
                final String k = key;
                if (evict) store.remove(k);
                if (loader == null) return Observable.empty();
                // The loader is always subscribed and each value it emits is kept; RxCache would
                // serve a kept, unexpired value without running the loader.
                return loader.doOnNext(v -> store.put(k, v))
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<Object>>() {
                            @Override
                            public ObservableSource<Object> apply(Throwable e) {
                                Object kept = store.get(k);
                                return useExpired && kept != null ? Observable.just(kept) : Observable.error(e);
                            }
                        });
            }
        });
    }

    /** Drops everything kept; completes without a value. */
    public Observable<Void> evictAll() {
        return Observable.defer(() -> {
            store.clear();
            return Observable.<Void>empty();
        });
    }

    public static final class Builder {
        private boolean useExpired;

        public Builder useExpiredDataIfLoaderNotAvailable(boolean useExpired) {
            this.useExpired = useExpired;
            return this;
        }

        /**
         * The directory and jolyglot are ignored and values stay in this object's memory; RxCache
         * writes them to disk under the directory.
         */
        public RxCache persistence(File cacheDirectory, Object jolyglot) {
            return new RxCache(useExpired);
        }
    }
}
