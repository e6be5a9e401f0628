// Stand-in for a Pollfish listener (com.pollfish, not served by any registry here).
package com.pollfish.interfaces;

public interface PollfishSurveyReceivedListener {
    void onPollfishSurveyReceived(boolean b, int i);
}
