/*
 * Immutable-looking set of integer layout parameters for an ad, filled only through the nested
 * builder because the constructor is protected and copies each builder field in turn. createFrom
 * reads every value off an external params object, chains them into a builder and builds;
 * toLegacyParams wraps an instance in another params type. Both static helpers return null for
 * null input. The builder has no setter for flags, so a build that uses only the shown setters
 * leaves flags at 0.
 */
package com.bytedance.msdk.api.on.callback.interaction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdParams {
    public final int adType;
    public final int width;
    public final int height;
    public final int count;
    public final int layoutType;
    public final int minWidth;
    public final int maxWidth;
    public final int minHeight;
    public final int maxHeight;
    public final int gravity;
    public final int margin;
    public final int padding;
    public final int flags;
    public final Map<String, Integer> extras;

    protected AdParams(AdParamsBuilder builder) {
        this.adType = builder.adType;
        this.width = builder.width;
        this.height = builder.height;
        this.layoutType = builder.layoutType;
        this.count = builder.count;
        this.gravity = builder.gravity;
        this.padding = builder.padding;
        this.margin = builder.margin;
        // The field is final, but the map is the builder's own HashMap and stays mutable; a later
        // setExtras on the same builder swaps in a new map and does not reach this instance.
        this.extras = builder.extras;
        this.minWidth = builder.minWidth;
        this.maxWidth = builder.maxWidth;
        this.minHeight = builder.minHeight;
        this.maxHeight = builder.maxHeight;
        this.flags = builder.flags;
    }

    public static AdParams createFrom(com.bytedance.sdk.openadsdk.mediation.ad.fx.gs.fx.on params) {
        if (params != null) {
            // The value passed here becomes adType and cannot be changed afterwards, since the
            // builder has no setter for it.
            AdParamsBuilder builder = new AdParamsBuilder(params.fx());
            // Each setter writes a separate field, so their order does not matter; flags is not
            // set and stays 0. setExtras copies through the HashMap copy constructor, which throws
            // NullPointerException if the source hands back null.
            builder.setWidth(params.gs())
                    .setLayoutType(params.on())
                    .setHeight(params.u())
                    .setMinWidth(params.p())
                    .setMaxWidth(params.nh())
                    .setMinHeight(params.k())
                    .setGravity(params.qa())
                    .setPadding(params.eb())
                    .setCount(params.o())
                    .setMaxHeight(params.vo())
                    .setMargin(params.xx())
                    .setExtras(params.w());
            return builder.build();
        }
        return null;
    }

    public static com.bytedance.msdk.fx.on.gs.fx toLegacyParams(AdParams params) {
        if (params != null) {
            return new com.bytedance.msdk.fx.on.gs.fx(params);
        }
        return null;
    }

    public static class AdParamsBuilder {
        protected int adType;
        protected int width;
        protected int height;
        protected int count;
        protected int layoutType;
        protected int minWidth;
        protected int maxWidth;
        protected int minHeight;
        protected int maxHeight;
        protected int gravity;
        protected int padding;
        protected int margin;
        protected int flags;
        /**
         * The constructor replaces this initial value with a new HashMap, so every builder starts
         * with an empty mutable map.
         */
        protected Map<String, Integer> extras = Collections.emptyMap();

        /**
         * Only adType is required; every other int field stays 0 until its setter runs.
         */
        public AdParamsBuilder(int adType) {
            this.adType = adType;
            this.extras = new HashMap<>();
        }

        public AdParamsBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public AdParamsBuilder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public AdParamsBuilder setMinWidth(int minWidth) {
            this.minWidth = minWidth;
            return this;
        }

        public AdParamsBuilder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public AdParamsBuilder setMinHeight(int minHeight) {
            this.minHeight = minHeight;
            return this;
        }

        public AdParamsBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public AdParamsBuilder setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public AdParamsBuilder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public AdParamsBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public AdParamsBuilder setLayoutType(int layoutType) {
            this.layoutType = layoutType;
            return this;
        }

        public AdParamsBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        /**
         * Copies the given map, so the caller's later edits do not reach the builder; passing null
         * throws NullPointerException.
         */
        public AdParamsBuilder setExtras(Map<String, Integer> extras) {
            this.extras = new HashMap<>(extras);
            return this;
        }

        /**
         * Each call creates a new AdParams, but instances built from one builder with no setExtras
         * between them share the same extras map.
         */
        public AdParams build() {
            return new AdParams(this);
        }
    }
}
