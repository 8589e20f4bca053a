// Stand-in for ImageSelector (not served): what the image list screen offers and returns.
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

public class ISListConfig implements Serializable {
    public boolean multiSelect;
    /** Accepted for callers; earlier choices are never carried over here. */
    public boolean rememberSelected;
    /** Square-crop the chosen image(s) before returning. */
    public boolean needCrop;
    /** Offer taking a photo as the first row. */
    public boolean needCamera;
    public int maxNum = 9;
    public String title;

    public static class Builder {
        private final ISListConfig config = new ISListConfig();

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            config.rememberSelected = rememberSelected;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        public Builder maxNum(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public ISListConfig build() {
            return config;
        }
    }
}
