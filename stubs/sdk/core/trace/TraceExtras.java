// Stand-in for the Hailiang SDK's trace extras (sdk.core.trace.TraceExtras): the stand-in adds no extras to a trace.
package sdk.core.trace;

import java.util.Collections;
import java.util.Map;

public final class TraceExtras {
    public static Map<String, String> getExtras() {
        return Collections.emptyMap();
    }
}
