// Stand-in for the Doodle library's IDoodleItem (cn.hzw.doodle, not served by any registry): one thing drawn on the board.
package cn.hzw.doodle.core;

public interface IDoodleItem {
}
