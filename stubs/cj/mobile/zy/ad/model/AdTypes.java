// Stand-in for the LY ad SDK's kinds of values in its server reply (cj.mobile.zy.ad.model.AdTypes): each holds the
// reply's number as it came.
package cj.mobile.zy.ad.model;

public final class AdTypes {
    private AdTypes() {
    }

    public static final class AdpType {
        public final int value;

        private AdpType(int value) {
            this.value = value;
        }

        public static AdpType fromValue(int value) {
            return new AdpType(value);
        }
    }

    public static final class ScreenDirection {
        public final int value;

        private ScreenDirection(int value) {
            this.value = value;
        }

        public static ScreenDirection fromValue(int value) {
            return new ScreenDirection(value);
        }
    }

    public static final class RenderType {
        public final int value;

        private RenderType(int value) {
            this.value = value;
        }

        public static RenderType fromValue(int value) {
            return new RenderType(value);
        }
    }
}
