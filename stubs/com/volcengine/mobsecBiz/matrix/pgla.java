// Stand-in for the security SDK's base class of its placeholder classes (com.volcengine.mobsecBiz.matrix.pgla): a plain type, no members are called.
package com.volcengine.mobsecBiz.matrix;

public class pgla {
}
