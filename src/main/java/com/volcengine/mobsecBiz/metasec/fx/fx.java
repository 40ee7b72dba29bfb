/*
 * Declares a subclass of pgla whose constructor and four methods all have empty bodies, so calling
 * them does nothing.
 */
package com.volcengine.mobsecBiz.metasec.fx;

import com.volcengine.mobsecBiz.matrix.pgla;

public class fx extends pgla {

    protected fx() {
    }

    private static final void Bill() {
    }

    public static final void Louis() {
    }

    public static final void Zeoy() {
    }

    public strictfp void Francies() {
    }
}
