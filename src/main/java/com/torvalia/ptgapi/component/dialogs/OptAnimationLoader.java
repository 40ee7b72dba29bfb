/*
 * Wraps AnimationUtils.loadAnimation with a fallback for ids the running package does not resolve:
 * the id is matched back to a field of R.anim, and that field's name is resolved again with
 * getIdentifier in the context's package, which may yield a different id.
 */
package com.torvalia.ptgapi.component.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torvalia.ptgapi.R;

import java.lang.reflect.Field;

public class OptAnimationLoader {
    /** Loads the anim; one that the resources do not hold under R.anim's id is found by its R name. */
    public static Animation loadAnimation(Context context, int id) {
        try {
            return AnimationUtils.loadAnimation(context, id);
        } catch (Resources.NotFoundException e) {
            for (Field field : R.anim.class.getFields()) {
                try {
                    // The static field is read with a null target; on a match, the second load's
                    // own NotFoundException is not caught here and leaves the method.
                    if (field.getInt(null) == id) {
                        return AnimationUtils.loadAnimation(context,
                                context.getResources().getIdentifier(field.getName(), "anim", context.getPackageName()));
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
            throw e;
        }
    }
}
