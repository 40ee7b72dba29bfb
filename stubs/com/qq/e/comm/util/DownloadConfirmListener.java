// Stand-in for the GDT (Tencent) ad SDK: the type of the download-confirm listener its ads take
// (the stand-in's ads download nothing, so it is never asked).
package com.qq.e.comm.util;

public interface DownloadConfirmListener {
}
