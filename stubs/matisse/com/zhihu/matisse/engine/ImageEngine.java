// Stand-in for Matisse's ImageEngine (com.zhihu.matisse, not served by any registry): the loader of Matisse's own
// thumbnail grid. The stand-in hands the pick to the system picker, which draws its own thumbnails, so it calls none.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
