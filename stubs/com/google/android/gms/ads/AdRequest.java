// Stand-in for the Google Mobile Ads SDK ad request; it only keeps what the builder was given.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final List<String> keywords;
    private final List<String> testDevices;

    /**
     * Keywords and test devices are only stored here, while the real SDK sends them with requests.
     */
    private AdRequest(Builder builder) {
        keywords = new ArrayList<>(builder.keywords);
        testDevices = new ArrayList<>(builder.testDevices);
    }

    public static class Builder {
        private final List<String> keywords = new ArrayList<>();
        private final List<String> testDevices = new ArrayList<>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
