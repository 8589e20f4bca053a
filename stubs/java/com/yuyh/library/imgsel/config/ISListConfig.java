// Stand-in for ImageSelector (not served): what the image list screen shows and returns.
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

public class ISListConfig implements Serializable {
    /** Square-crop the chosen image before returning. */
    public boolean needCrop;
    public String title;

    public static class Builder {
        private final ISListConfig config = new ISListConfig();

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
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
