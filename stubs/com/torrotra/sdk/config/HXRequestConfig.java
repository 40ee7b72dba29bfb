// Stand-in for the HX ad SDK's ad request settings (com.torrotra.sdk.config.HXRequestConfig).
package com.torrotra.sdk.config;

public final class HXRequestConfig {
    public final String spaceId;
    public final int width;
    public final int height;

    private HXRequestConfig(Builder b) {
        spaceId = b.spaceId;
        width = b.width;
        height = b.height;
    }

    public static class Builder {
        private String spaceId;
        private int width;
        private int height;

        public Builder setSpaceId(String spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public Builder setTimeout(int timeoutMs) {
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public HXRequestConfig build() {
            return new HXRequestConfig(this);
        }
    }
}
