// Stand-in for Pollfish's indicator position (com.pollfish, not served by any registry here).
package com.pollfish.constants;

public enum Position {
    BOTTOM_RIGHT
}
