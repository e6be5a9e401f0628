// Stand-in for a Pollfish listener (com.pollfish, not served by any registry here).
package com.pollfish.interfaces;

public interface PollfishSurveyNotAvailableListener {
    void onPollfishSurveyNotAvailable();
}
