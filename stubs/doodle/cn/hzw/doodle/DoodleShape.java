// Stand-in for the Doodle library's DoodleShape (cn.hzw.doodle, not served by any registry).
package cn.hzw.doodle;

public enum DoodleShape {
    /** A free-hand stroke that follows the finger. */
    HAND_WRITE
}
