// Stand-in for the Pollfish survey SDK (com.pollfish, not served by any registry here).
// No survey server: initWith starts nothing, so no survey ever arrives and show has none to show.
package com.pollfish.main;

import android.app.Activity;

import com.pollfish.constants.Position;

public class PollFish {

    public static void initWith(Activity activity, ParamsBuilder params) {
    }

    public static void show() {
    }

    public static class ParamsBuilder {

        public ParamsBuilder(String apiKey) {
        }

        public ParamsBuilder indicatorPadding(int padding) {
            return this;
        }

        public ParamsBuilder indicatorPosition(Position position) {
            return this;
        }

        public ParamsBuilder customMode(boolean customMode) {
            return this;
        }

        public ParamsBuilder releaseMode(boolean releaseMode) {
            return this;
        }

        public ParamsBuilder build() {
            return this;
        }
    }
}
