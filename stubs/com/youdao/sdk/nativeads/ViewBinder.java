// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which Maven Central does not serve.
package com.youdao.sdk.nativeads;

public final class ViewBinder {
    public final int layoutId, titleId, textId, mainImageId;

    private ViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
        textId = b.textId;
        mainImageId = b.mainImageId;
    }

    public static final class Builder {
        private final int layoutId;
        private int titleId, textId, mainImageId;

        public Builder(int layoutId) { this.layoutId = layoutId; }

        public Builder titleId(int id) { titleId = id; return this; }

        public Builder textId(int id) { textId = id; return this; }

        public Builder mainImageId(int id) { mainImageId = id; return this; }

        public ViewBinder build() { return new ViewBinder(this); }
    }
}
