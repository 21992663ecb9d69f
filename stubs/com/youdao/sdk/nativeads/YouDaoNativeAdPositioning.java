// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which Maven Central does not serve.
package com.youdao.sdk.nativeads;

import java.util.ArrayList;
import java.util.List;

public final class YouDaoNativeAdPositioning {

    public static YouDaoClientPositioning newBuilder() {
        return new YouDaoClientPositioning();
    }

    public static final class YouDaoClientPositioning {
        final List<Integer> fixed = new ArrayList<>();
        int repeatInterval;

        public YouDaoClientPositioning addFixedPosition(int position) {
            fixed.add(position);
            return this;
        }

        public YouDaoClientPositioning enableRepeatingPositions(int interval) {
            repeatInterval = interval;
            return this;
        }

        public YouDaoClientPositioning build() {
            return this;
        }
    }
}
