// Stand-in for the Pangle (CSJ) ad SDK: its file provider, AndroidX's FileProvider under the SDK's name.
package com.bytedance.sdk.openadsdk;

import androidx.core.content.FileProvider;

public class TTFileProvider extends FileProvider {
}
