// Stand-in for RxCache (io.rx_cache2.EvictProvider), which Maven Central does not serve.
package io.rx_cache2;

public class EvictProvider {
    private final boolean evict;

    public EvictProvider(boolean evict) {
        this.evict = evict;
    }

    public boolean evict() {
        return evict;
    }
}
